/*
 * Value object with final fields: a generated id, a Header, an epoch string, three SyncTask
 * arrays, three ConfigSpec values and twenty-four strings. equals and hashCode cover every one of
 * these fields, with a null matching only null and hashing as 0, so the two methods stay
 * consistent. The no-argument constructor builds the id from "-GEN-" and a random base-32 number
 * through k_2.d and leaves every other field null. KeyEntry compares and hashes its spec through
 * these methods.
 */
package keyset.model;

import androidx.datastore.preferences.protobuf.e_2;
import androidx.datastore.preferences.protobuf.k_2;

import java.util.Arrays;

public final class ServiceConfig {
   /**
    * Random in the default constructor, so two default-built instances normally differ under
    * equals even though all their other fields are null.
    */
   public final String generatedId;
   /**
    * Compared with Header.equals and hashed with Header.hashCode, with null matching only null.
    */
   public final Header header;
   public final String epoch;
   /**
    * The three task arrays compare with Arrays.equals, element by element in order, and hash with
    * Arrays.hashCode, which gives 0 for null.
    */
   public final SyncTask[] primaryTasks;
   public final SyncTask[] secondaryTasks;
   public final SyncTask[] extraTasks;
   /**
    * The three specs use ConfigSpec.equals and ConfigSpec.hashCode, so their int[][] tables
    * compare by content.
    */
   public final ConfigSpec primarySpec;
   public final ConfigSpec secondarySpec;
   public final ConfigSpec extraSpec;
   /**
    * The twenty-four strings compare with String.equals in declaration order, each null matching
    * only null.
    */
   public final String firstText;
   public final String secondText;
   public final String thirdText;
   public final String fourthText;
   public final String fifthText;
   public final String sixthText;
   public final String seventhText;
   public final String eighthText;
   public final String ninthText;
   public final String tenthText;
   public final String eleventhText;
   public final String twelfthText;
   public final String thirteenthText;
   public final String fourteenthText;
   public final String fifteenthText;
   public final String sixteenthText;
   public final String seventeenthText;
   public final String eighteenthText;
   public final String nineteenthText;
   public final String twentiethText;
   public final String twentyFirstText;
   public final String twentySecondText;
   public final String twentyThirdText;
   public final String twentyFourthText;

   /**
    * Only generatedId gets a value, so such instances compare and hash on the id alone.
    */
   public ServiceConfig() {
      // Math.random() * 1e14, floored, gives a whole number below 1e14, which is written in base
      // 32 before k_2.d combines it with "-GEN-".
      this.generatedId = k_2.d("-GEN-", Long.toString((long)Math.floor(Math.random() * 1.0E14D), 32));
      this.header = null;
      this.epoch = null;
      this.primaryTasks = null;
      this.secondaryTasks = null;
      this.extraTasks = null;
      this.primarySpec = null;
      this.secondarySpec = null;
      this.extraSpec = null;
      this.firstText = null;
      this.secondText = null;
      this.thirdText = null;
      this.fourthText = null;
      this.fifthText = null;
      this.sixthText = null;
      this.seventhText = null;
      this.eighthText = null;
      this.ninthText = null;
      this.tenthText = null;
      this.eleventhText = null;
      this.twelfthText = null;
      this.thirteenthText = null;
      this.fourteenthText = null;
      this.fifteenthText = null;
      this.sixteenthText = null;
      this.seventeenthText = null;
      this.eighteenthText = null;
      this.nineteenthText = null;
      this.twentiethText = null;
      this.twentyFirstText = null;
      this.twentySecondText = null;
      this.twentyThirdText = null;
      this.twentyFourthText = null;
   }

   @Override
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && o instanceof ServiceConfig) {
         ServiceConfig that = (ServiceConfig)o;
         // The id is checked first, so two default-built instances stop here.
         if(this.generatedId == null?that.generatedId != null:!this.generatedId.equals(that.generatedId)) {
            return false;
         }
         if(this.header == null?that.header != null:!this.header.equals(that.header)) {
            return false;
         }
         // Arrays.equals of two nulls is true, so this check and the others like it below never
         // return false.
         if(!Arrays.equals((Object[])null, (Object[])null)) {
            return false;
         }
         if(this.epoch == null?that.epoch != null:!this.epoch.equals(that.epoch)) {
            return false;
         }
         // Arrays.equals treats two null arrays as equal, and a null array and a non-null array as
         // unequal.
         if(!Arrays.equals(this.primaryTasks, that.primaryTasks)) {
            return false;
         }
         if(!Arrays.equals((Object[])null, (Object[])null)) {
            return false;
         }
         if(!Arrays.equals(this.secondaryTasks, that.secondaryTasks)) {
            return false;
         }
         if(!Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)) {
            return false;
         }
         if(!Arrays.equals(this.extraTasks, that.extraTasks)) {
            return false;
         }
         if(!Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)
               || !Arrays.equals((Object[])null, (Object[])null)) {
            return false;
         }
         // Specs are reached only after all three task arrays match.
         if(this.primarySpec == null?that.primarySpec != null:!this.primarySpec.equals(that.primarySpec)) {
            return false;
         }
         if(this.secondarySpec == null?that.secondarySpec != null:!this.secondarySpec.equals(that.secondarySpec)) {
            return false;
         }
         if(this.extraSpec == null?that.extraSpec != null:!this.extraSpec.equals(that.extraSpec)) {
            return false;
         }
         // Strings follow from firstText to twentyFourthText in declaration order.
         if(this.firstText == null?that.firstText != null:!this.firstText.equals(that.firstText)) {
            return false;
         }
         if(this.secondText == null?that.secondText != null:!this.secondText.equals(that.secondText)) {
            return false;
         }
         if(this.thirdText == null?that.thirdText != null:!this.thirdText.equals(that.thirdText)) {
            return false;
         }
         if(this.fourthText == null?that.fourthText != null:!this.fourthText.equals(that.fourthText)) {
            return false;
         }
         if(this.fifthText == null?that.fifthText != null:!this.fifthText.equals(that.fifthText)) {
            return false;
         }
         if(this.sixthText == null?that.sixthText != null:!this.sixthText.equals(that.sixthText)) {
            return false;
         }
         if(this.seventhText == null?that.seventhText != null:!this.seventhText.equals(that.seventhText)) {
            return false;
         }
         if(this.eighthText == null?that.eighthText != null:!this.eighthText.equals(that.eighthText)) {
            return false;
         }
         if(this.ninthText == null?that.ninthText != null:!this.ninthText.equals(that.ninthText)) {
            return false;
         }
         if(this.tenthText == null?that.tenthText != null:!this.tenthText.equals(that.tenthText)) {
            return false;
         }
         if(this.eleventhText == null?that.eleventhText != null:!this.eleventhText.equals(that.eleventhText)) {
            return false;
         }
         if(this.twelfthText == null?that.twelfthText != null:!this.twelfthText.equals(that.twelfthText)) {
            return false;
         }
         if(this.thirteenthText == null?that.thirteenthText != null:!this.thirteenthText.equals(that.thirteenthText)) {
            return false;
         }
         if(this.fourteenthText == null?that.fourteenthText != null:!this.fourteenthText.equals(that.fourteenthText)) {
            return false;
         }
         if(this.fifteenthText == null?that.fifteenthText != null:!this.fifteenthText.equals(that.fifteenthText)) {
            return false;
         }
         if(this.sixteenthText == null?that.sixteenthText != null:!this.sixteenthText.equals(that.sixteenthText)) {
            return false;
         }
         if(this.seventeenthText == null?that.seventeenthText != null:!this.seventeenthText.equals(that.seventeenthText)) {
            return false;
         }
         if(this.eighteenthText == null?that.eighteenthText != null:!this.eighteenthText.equals(that.eighteenthText)) {
            return false;
         }
         if(this.nineteenthText == null?that.nineteenthText != null:!this.nineteenthText.equals(that.nineteenthText)) {
            return false;
         }
         if(this.twentiethText == null?that.twentiethText != null:!this.twentiethText.equals(that.twentiethText)) {
            return false;
         }
         if(this.twentyFirstText == null?that.twentyFirstText != null:!this.twentyFirstText.equals(that.twentyFirstText)) {
            return false;
         }
         if(this.twentySecondText == null?that.twentySecondText != null:!this.twentySecondText.equals(that.twentySecondText)) {
            return false;
         }
         if(this.twentyThirdText == null?that.twentyThirdText != null:!this.twentyThirdText.equals(that.twentyThirdText)) {
            return false;
         }
         if(this.twentyFourthText == null?that.twentyFourthText != null:!this.twentyFourthText.equals(that.twentyFourthText)) {
            return false;
         }
         // Reached only when every field matched.
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      String generatedId = this.generatedId;
      // With a null id this gives (0 + 31) * 31 = 961; each later field is added to the running
      // hash before the hash is multiplied.
      int hash = ((generatedId == null?0:generatedId.hashCode()) + 31) * 31;
      Header header = this.header;
      // e_2.b is called with null, the running value and 31, and its result becomes the new hash.
      hash = e_2.b(null, (hash + (header == null?0:header.hashCode())) * 31, 31);
      String epoch = this.epoch;
      // 29791 is 31 * 31 * 31, and 961 below is 31 * 31.
      hash = (hash + (epoch == null?0:epoch.hashCode())) * 29791;
      // Arrays.hashCode of primaryTasks (0 when null) is added before the product goes through
      // e_2.b.
      hash = e_2.b(null, (Arrays.hashCode(this.primaryTasks) + hash) * 31, 31);
      // The secondary task hash is folded in, and the result goes through six nested e_2.b calls
      // with 31.
      hash = e_2.b(null, e_2.b(null, e_2.b(null, e_2.b(null, e_2.b(null,
            e_2.b(null, (Arrays.hashCode(this.secondaryTasks) + hash) * 31, 31),
            31), 31), 31), 31), 31);
      // The extra task hash goes through eleven nested e_2.b calls in the same way.
      hash = e_2.b(null, e_2.b(null, e_2.b(null, e_2.b(null, e_2.b(null, e_2.b(null,
            e_2.b(null, e_2.b(null, e_2.b(null, e_2.b(null,
            e_2.b(null, (Arrays.hashCode(this.extraTasks) + hash) * 31, 31),
            31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
      ConfigSpec primarySpec = this.primarySpec;
      // Each spec and string adds its hashCode, or 0 when null, and then the total is multiplied
      // by the constant on its line; int overflow wraps, as Java defines.
      hash = (hash + (primarySpec == null?0:primarySpec.hashCode())) * 961;
      ConfigSpec secondarySpec = this.secondarySpec;
      hash = (hash + (secondarySpec == null?0:secondarySpec.hashCode())) * 31;
      ConfigSpec extraSpec = this.extraSpec;
      hash = (hash + (extraSpec == null?0:extraSpec.hashCode())) * 29791;
      String firstText = this.firstText;
      hash = (hash + (firstText == null?0:firstText.hashCode())) * 31;
      String secondText = this.secondText;
      // 1742810335 is 31 to the seventh power, wrapped to 32 bits.
      hash = (hash + (secondText == null?0:secondText.hashCode())) * 1742810335;
      String thirdText = this.thirdText;
      // 923521 is 31 to the fourth power.
      hash = (hash + (thirdText == null?0:thirdText.hashCode())) * 923521;
      String fourthText = this.fourthText;
      hash = (hash + (fourthText == null?0:fourthText.hashCode())) * 31;
      String fifthText = this.fifthText;
      hash = (hash + (fifthText == null?0:fifthText.hashCode())) * 29791;
      String sixthText = this.sixthText;
      hash = (hash + (sixthText == null?0:sixthText.hashCode())) * 31;
      String seventhText = this.seventhText;
      hash = (hash + (seventhText == null?0:seventhText.hashCode())) * 961;
      String eighthText = this.eighthText;
      hash = (hash + (eighthText == null?0:eighthText.hashCode())) * 961;
      String ninthText = this.ninthText;
      hash = (hash + (ninthText == null?0:ninthText.hashCode())) * 31;
      String tenthText = this.tenthText;
      hash = (hash + (tenthText == null?0:tenthText.hashCode())) * 31;
      String eleventhText = this.eleventhText;
      hash = (hash + (eleventhText == null?0:eleventhText.hashCode())) * 31;
      String twelfthText = this.twelfthText;
      hash = (hash + (twelfthText == null?0:twelfthText.hashCode())) * 961;
      String thirteenthText = this.thirteenthText;
      hash = (hash + (thirteenthText == null?0:thirteenthText.hashCode())) * 29791;
      String fourteenthText = this.fourteenthText;
      hash = (hash + (fourteenthText == null?0:fourteenthText.hashCode())) * 31;
      String fifteenthText = this.fifteenthText;
      hash = (hash + (fifteenthText == null?0:fifteenthText.hashCode())) * 31;
      String sixteenthText = this.sixteenthText;
      // 28629151 is 31 to the fifth power.
      hash = (hash + (sixteenthText == null?0:sixteenthText.hashCode())) * 28629151;
      String seventeenthText = this.seventeenthText;
      hash = (hash + (seventeenthText == null?0:seventeenthText.hashCode())) * 29791;
      String eighteenthText = this.eighteenthText;
      hash = (hash + (eighteenthText == null?0:eighteenthText.hashCode())) * 31;
      String nineteenthText = this.nineteenthText;
      // 887503681 is 31 to the sixth power.
      hash = (hash + (nineteenthText == null?0:nineteenthText.hashCode())) * 887503681;
      String twentiethText = this.twentiethText;
      hash = (hash + (twentiethText == null?0:twentiethText.hashCode())) * 31;
      String twentyFirstText = this.twentyFirstText;
      hash = (hash + (twentyFirstText == null?0:twentyFirstText.hashCode())) * 961;
      String twentySecondText = this.twentySecondText;
      hash = (hash + (twentySecondText == null?0:twentySecondText.hashCode())) * 31;
      String twentyThirdText = this.twentyThirdText;
      hash = (hash + (twentyThirdText == null?0:twentyThirdText.hashCode())) * 31;
      String twentyFourthText = this.twentyFourthText;
      // The last string is added and the result is multiplied once more by 31. Any change to the
      // fields used by equals must be mirrored here so that equal objects keep equal hashes.
      return (hash + (twentyFourthText != null?twentyFourthText.hashCode():0)) * 31;
   }

   /**
    * Stores each of the thirty-three arguments in the field of the same name, without checks; null
    * is allowed and reaches equals and hashCode only through their null rules.
    */
   public ServiceConfig(String generatedId, Header header, String epoch, SyncTask[] primaryTasks,
         SyncTask[] secondaryTasks, SyncTask[] extraTasks, ConfigSpec primarySpec, ConfigSpec secondarySpec,
         ConfigSpec extraSpec, String firstText, String secondText, String thirdText, String fourthText,
         String fifthText, String sixthText, String seventhText, String eighthText, String ninthText,
         String tenthText, String eleventhText, String twelfthText, String thirteenthText, String fourteenthText,
         String fifteenthText, String sixteenthText, String seventeenthText, String eighteenthText,
         String nineteenthText, String twentiethText, String twentyFirstText, String twentySecondText,
         String twentyThirdText, String twentyFourthText) {
      this.generatedId = generatedId;
      this.header = header;
      this.epoch = epoch;
      this.primaryTasks = primaryTasks;
      this.secondaryTasks = secondaryTasks;
      this.extraTasks = extraTasks;
      this.primarySpec = primarySpec;
      this.secondarySpec = secondarySpec;
      this.extraSpec = extraSpec;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.fourthText = fourthText;
      this.fifthText = fifthText;
      this.sixthText = sixthText;
      this.seventhText = seventhText;
      this.eighthText = eighthText;
      this.ninthText = ninthText;
      this.tenthText = tenthText;
      this.eleventhText = eleventhText;
      this.twelfthText = twelfthText;
      this.thirteenthText = thirteenthText;
      this.fourteenthText = fourteenthText;
      this.fifteenthText = fifteenthText;
      this.sixteenthText = sixteenthText;
      this.seventeenthText = seventeenthText;
      this.eighteenthText = eighteenthText;
      this.nineteenthText = nineteenthText;
      this.twentiethText = twentiethText;
      this.twentyFirstText = twentyFirstText;
      this.twentySecondText = twentySecondText;
      this.twentyThirdText = twentyThirdText;
      this.twentyFourthText = twentyFourthText;
   }
}
