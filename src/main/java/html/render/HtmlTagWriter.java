/*
 * Writes HTML tags into the inherited output. While a link status is pending, it first lets the
 * handlers of linkContext add attributes for linkContext.node. A position attribute written by
 * addLineRange as "start-end" is read back in tag; when it forms a valid range, it is recorded
 * with the tag name under RANGES_KEY in linkContext.ranges. Callers arm this with resetLinkStatus
 * or setLinkStatusPending before calling tag, and the next opening tag uses the attributes and
 * clears them.
 */
package html.render;

import com.vladsch.flexmark.util.ast.r_2;
import com.vladsch.flexmark.util.sequence.b_2;
import com.vladsch.flexmark.util.sequence.f_2;
import com.vladsch.flexmark.util.sequence.k_2;
import com.vladsch.flexmark.util.sequence.x_2;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

public final class HtmlTagWriter extends markup.ImportView {
   /**
    * Supplies the handlers, node and ranges that tag uses, and the options that name the position
    * attribute; while this is null, tag gathers nothing and addLineRange writes nothing.
    */
   public RenderEngine.ImportCallback linkContext;
   /**
    * Scope passed to each contributor; a non-null value means the next tag call gathers attributes
    * before it writes.
    */
   public core.AttributeScope linkStatus;

   public HtmlTagWriter(StringBuilder builder, int baseLevel, int maxLines) {
       super(builder, baseLevel, maxLines);
   }

   /**
    * Sets Link Status to UNKNOWN and arms the LINK scope, so the next tag call gathers
    * contributions and then writes them.
    */
   public final void resetLinkStatus(core.LinkTarget context) {
       attr("Link Status", "UNKNOWN");
       attributesPending = true;
       linkStatus = core.AttributeScope.LINK;
   }

   @Override
   public final markup.ImportView tag(CharSequence tagName, boolean selfClosing) {
        if (linkStatus != null) {
            String retrievedData = "";
            RenderEngine.ImportCallback context = linkContext;
            markup.Attributes attributes;
            
            if (context != null) {
                // Contributors add to the current attributes when some exist, and otherwise to a
                // new collector, so attributes already set are kept alongside the contributions.
                markup.MutableAttributes collector = currentAttributes;
                attributes = collector;
                if (attributes == null) {
                    collector = new markup.MutableAttributes();
                    attributes = collector;
                }
                
                for (RenderHandler handler : context.handlers) {
                    r_2 node = context.node;
                    core.AttributeScope status = linkStatus;
                    ((AttributeContributor) handler).contribute(node, status, collector);
                }
                
                retrievedData = attributes.getValue(linkContext.outer.options.positionAttribute);
                
            } else {
                // Without a callback, the pending attributes are replaced by an empty set at the
                // toMutable step below, so nothing set earlier is written.
                attributes = new markup.Attributes();
            }
            
            // The position attribute holds "start-end"; a valid pair is recorded as a tag range.
            if (!retrievedData.isEmpty()) {
                // 45 is the character code of '-'. For "12-15" the dash is at index 2, which gives
                // 12 and 15, and the range is recorded. Text that fails to parse leaves -1, and
                // "7-7" fails min < max, so neither of these is recorded.
                int dashIndex = retrievedData.indexOf(45);
                int filterMin = -1;
                int filterMax = -1;
                
                if (dashIndex != -1) {
                    try {
                        filterMin = Integer.parseInt(retrievedData.substring(0, dashIndex));
                    } catch (Throwable t) {}
                    
                    try {
                        filterMax = Integer.parseInt(retrievedData.substring(dashIndex + 1));
                    } catch (Throwable t) {}
                }
                
                if (filterMin >= 0 && filterMin < filterMax) {
                    RenderEngine.ImportCallback ctx = linkContext;
                    RenderEngine.RANGES_KEY.get(ctx.ranges).add(new x_2(filterMin, filterMax, tagName));
                }
            }
            
            currentAttributes = attributes.toMutable();
            // Clearing the scope means contributions run once for each arming call.
            linkStatus = null;
        }
        
        if (tagName.length() != 0 && tagName.charAt(0) != '/') {
            markup.Attributes customFormat = null;
            // Attributes go only on the first opening tag after they were armed; they are taken
            // and cleared here, so later tags start bare.
            if (attributesPending) {
                customFormat = currentAttributes;
                currentAttributes = null;
                attributesPending = false;
            }
            
            k_2 output = out;
            output.append_2("<");
            output.append_2(tagName);
            
            if (customFormat != null && !customFormat.isEmpty()) {
                LinkedHashMap<String, markup.Attribute> attrMap = customFormat.entries;
                Collection<markup.Attribute> items = attrMap != null ? attrMap.values() : Collections.emptyList();
                
                for (markup.Attribute attr : items) {
                    String attrValue = attr.getValue();
                    String attrName = attr.getName();
                    
                    // Suppressed attributes are skipped; names and values both pass through f_2.g
                    // before they are quoted.
                    if (!attr.isSuppressed()) {
                        output.append_2(" ");
                        output.append_2(f_2.g(f_2.g_3, attrName, f_2.k));
                        output.append_2("=\"");
                        output.append_2(f_2.g(f_2.g_3, attrValue, f_2.k));
                        output.append_2("\"");
                    }
                }
            }
            
            if (selfClosing) {
                output.append_2(" />");
            } else {
                output.append_2(">");
                openTags.push(String.valueOf(tagName));
            }
        } else {
            // Empty names and names that start with '/' close a tag instead, and pending
            // attributes are left for the next opening tag.
            closeTag(tagName);
        }
        
        return this;
    }

   /**
    * Writes the position attribute as "start-end", so 3 and 5 give "3-5". It needs start <= end, a
    * callback and a non-empty attribute name. Equal lines such as 4 and 4 are written, but tag's
    * start < end check does not record them.
    */
   public final void addLineRange(int startLine, int endLine) {
       if (startLine <= endLine && linkContext != null && !linkContext.outer.options.positionAttribute.isEmpty()) {
           String lineRangeStr = startLine + "-" + endLine;
           String attrKey = linkContext.outer.options.positionAttribute;
           attr(attrKey, lineRangeStr);
       }
   }

   /**
    * Uses text.Q(), taking M() as the start and i() as the end, only when text.C() is true.
    */
   public final void addSpannedRange(b_2 text) {
       if (text.C()) {
           b_2 r = text.Q();
           int s = r.M();
           int e = r.i();
           addLineRange(s, e);
       }
   }

   /**
    * Same as addSpannedRange, but reads M() and i() from span itself.
    */
   public final void addRange(b_2 span) {
       if (span.C()) {
           int rangeStart = span.M();
           int rangeEnd = span.i();
           addLineRange(rangeStart, rangeEnd);
       }
   }

   /**
    * Arms the NODE scope without setting Link Status.
    */
   public final void setLinkStatusPending() {
       attributesPending = true;
       linkStatus = core.AttributeScope.NODE;
   }
}
