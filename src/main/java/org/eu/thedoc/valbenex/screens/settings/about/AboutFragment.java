/*
 * Builds the About settings screen from an XML resource and turns taps on its entries into
 * actions: showing a changelog dialog, opening external pages or the store listing, writing a
 * support email, or pushing the licence or introduction screen through the navigator held by the
 * drawer controller. onCreatePreferences inflates the entries first. onPreferenceTreeClick then
 * matches each tapped entry's key against string resources, so a key in the XML must equal one of
 * those strings for its branch to run.
 */
package org.eu.thedoc.valbenex.screens.settings.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import android.content.pm.PackageManager;

import fragments.FragmentNavigator;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.screens.oss.LicenseFragment;
import org.eu.thedoc.introduction.screens.IntroductionFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ChangelogDialogFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;

import app.markdown.editor.AndroidUtils;

import app.notes.MarkdownUtils;

public class AboutFragment extends CompositionPreferenceFragment {

  @Override
  public void onCreatePreferences(android.os.Bundle savedInstanceState, String root) {
    setPreferencesFromResource(R.xml.prefs_about, root);

    // findPreference returns null when the inflated XML has no entry with this key, so the summary
    // provider is only installed when the entry exists.
    Preference version = findPreference(getString(R.string.prefs_about_version_key));
    if (version != null) {
      // The summary shows the installed version name.
      version.setSummaryProvider(preference -> {
        try {
          return requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
          // The lookup is for this app's own package; if the package manager cannot find it, the
          // summary is an empty string and no exception leaves the provider.
          return "";
        }
      });
    }
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    String key = preference.getKey();

    // Keys are compared as resource.equals(key), so a preference without a key (null) matches no
    // branch and ends at the final false.
    if (getString(R.string.prefs_about_version_key).equals(key)) {
      //// changelog
      FragmentManager manager = getParentFragmentManager();
      ChangelogDialogFragment fragment = new ChangelogDialogFragment();
      Bundle bundle = new Bundle();
      bundle.putBoolean("args-show-latest", false);
      fragment.setArguments(bundle);
      AndroidUtils.showDialogFragment(manager, fragment, "changelog-dialog-fragment");
      // Unlike the other handled branches, this one returns false after showing the dialog, so the
      // click is reported as not consumed.
      return false;
    } else if (getString(R.string.prefs_about_playstore_key).equals(key)) {
      //// play store
      AndroidUtils.openPlayStore(requireContext());
      return true;
    } else if (getString(R.string.prefs_about_licenses_key).equals(key)) {
      //// licenses open source
      FragmentNavigator navigator = (FragmentNavigator) getComposition().getDrawerController().holder;
      Bundle bundle = new Bundle();
      // Only the JSON file name is passed; the licence screen gets it through its arguments bundle
      // under "args-file-name".
      bundle.putString("args-file-name", "open_source_licenses.json");
      LicenseFragment licenseFragment = new LicenseFragment();
      licenseFragment.setArguments(bundle);
      navigator.restoreFragmentByTag(licenseFragment,
        "license-fragment");
      return true;
    } else if (getString(R.string.prefs_about_privacy_policy_key).equals(key)) {
      //// privacy
      AndroidUtils.openFile(requireContext(),
        "https://docs.example/app/privacy");
      return true;
    } else if (getString(R.string.prefs_about_terms_and_conditions_key).equals(
      key)) {
      //// terms
      AndroidUtils.openFile(requireContext(),
        "https://docs.example/app/terms");
      return true;
    } else if (getString(R.string.prefs_about_support_email_key).equals(key)) {
      //// support
      Context context = requireContext();
      String email = "support@notes-app.example";
      // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and the address
      // goes in EXTRA_EMAIL as an array because that extra takes a list of recipients.
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });
      intent.putExtra(Intent.EXTRA_SUBJECT,
        "Email from org.eu.thedoc.valbenex:3.0.1");
      // createChooser lists every matching app under the given title instead of using a saved
      // default.
      context.startActivity(Intent.createChooser(intent, "Send Email"));
      return true;
    } else if (getString(R.string.prefs_about_documentation_key).equals(key)) {
      ////documentation
      AndroidUtils.openFile(requireContext(), "https://www.notes-docs.example");
      return true;
    } else if (getString(R.string.prefs_about_faq_key).equals(key)) {
      ////faq
      AndroidUtils.openFile(requireContext(),
        "https://www.notes-docs.example/frequently-asked-questions/");
      return true;
    } else if (getString(R.string.prefs_about_feature_request_key).equals(key)) {
      ////feature request
      AndroidUtils.openFile(requireContext(),
        "https://github.com/example-user/example-docs/discussions");
      return true;
    }else if(getString(R.string.prefs_about_social_twitter_key).equals(key)){
      ////twitter
      AndroidUtils.openFile(requireContext(), "https://twitter.com/ExampleNotes");
      return true;
    } else if (getString(R.string.prefs_about_social_youtube_key).equals(key)) {
      ////youtube
      AndroidUtils.openFile(requireContext(), "https://www.youtube.com/@examplenotes");
      return true;
    } else if (getString(R.string.prefs_about_social_telegram_key).equals(key)) {
      ////telegram
      AndroidUtils.openFile(requireContext(), "https://t.me/examplenotes");
      return true;
    } else if (getString(R.string.prefs_about_social_google_groups_key).equals(
      key)) {
      ////google group
      AndroidUtils.openFile(requireContext(),
        "https://groups.google.com/g/examplenotes");
      return true;
    } else if (getString(R.string.prefs_introduction_slides_shown_key).equals(
      key)) {
      ArrayList<String> sections =
        MarkdownUtils.loadIntroductionSections(requireContext());
      // When no introduction sections are loaded nothing is opened, and the click still falls
      // through to the final false.
      if (!sections.isEmpty()) {
        FragmentNavigator navigator =
          (FragmentNavigator) getComposition().getDrawerController().holder;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("args-text", sections);
        IntroductionFragment introductionFragment =
          new IntroductionFragment();
        introductionFragment.setArguments(bundle);
        navigator.restoreFragmentByTag(introductionFragment, "intro-fragment");
      }
    }

    // Unmatched keys, and the introduction key after its branch, return false and report the click
    // as unhandled.
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each time the screen resumes, a snackbar shows the screen's title.
    showSnackbar(getString(R.string.action_about));
  }
}
