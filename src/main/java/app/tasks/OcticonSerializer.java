/*
 * Acts as an HTML NodeHandler that drops nodes carrying the "octicon" class and renders all
 * others. It is also a ComponentFactory whose create returns SharedComponent.INSTANCE whatever the
 * context. Two static helpers sit alongside. One builds a value from a prefix and a suffix,
 * registers it under a key and returns an empty builder. The other opens a JSON object, writes one
 * string field and leaves the generator after the next field name.
 */
package app.tasks;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ComponentContext;
import components.ComponentFactory;
import components.LazyValue;

import html.HtmlDocument;
import html.HtmlNode;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import render.NodeHandler;
import render.RenderCallback;
import render.Renderer;

public final class OcticonSerializer implements ComponentFactory, NodeHandler {

  public static StringBuilder addAlgorithmEntry(
      String prefix,
      String suffix,
      String key,
      StringBuilder builder,
      ConfigurableProvider provider) {
    builder.append(prefix);
    builder.append(suffix);
    provider.addAlgorithm(key, builder.toString());
    return new StringBuilder();
  }

  public static void writeObjectStart(
      JsonGenerator generator, String fieldName, String value, String nextFieldName)
      throws IOException {
    generator.writeStartObject();
    generator.writeStringField(fieldName, value);
    generator.writeFieldName(nextFieldName);
  }

  @Override
  public void handle(HtmlNode node, Renderer renderer, RenderCallback afterRecursiveRender) {
    // Every node handed to this method must be an HtmlDocument, or the cast throws
    // ClassCastException.
    HtmlDocument htmlDocument = (HtmlDocument) node;
    // Elements with the "octicon" class are not rendered.
    if (htmlDocument.hasClass("octicon")) {
      return;
    }
    renderer.render(htmlDocument);
  }

  @Override
  public Object create(ComponentContext provider) {
    LazyValue<ScheduledExecutorService> lazyExecutor = ExecutorsRegistrar.a;
    return SharedComponent.INSTANCE;
  }
}
