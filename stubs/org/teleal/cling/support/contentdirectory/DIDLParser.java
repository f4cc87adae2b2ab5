/*
 * Stand-in for the DLNA library's DIDLParser: written from this project's callers (DlnaPlay and
 * DlnaPlayer turn one video item into the metadata sent along with the URI to a renderer).
 * generate writes a DIDL-Lite document as the UPnP ContentDirectory specification describes it:
 * per item its id, parent id and restricted flag, dc:title, dc:creator, upnp:class and one res
 * element per resource with protocolInfo, size, duration and resolution where the model has them.
 */
package org.teleal.cling.support.contentdirectory;

import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.item.Item;

public class DIDLParser {

    public String generate(DIDLContent content) {
        StringBuilder xml = new StringBuilder();
        xml.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (Item item : content.getItems()) {
            xml.append("<item");
            attribute(xml, "id", item.getId());
            attribute(xml, "parentID", item.getParentID());
            attribute(xml, "restricted", item.isRestricted() ? "1" : "0");
            xml.append('>');
            element(xml, "dc:title", item.getTitle());
            element(xml, "dc:creator", item.getCreator());
            if (item.getClazz() != null) {
                element(xml, "upnp:class", item.getClazz().getValue());
            }
            for (Res res : item.getResources()) {
                xml.append("<res");
                if (res.getProtocolInfo() != null) {
                    attribute(xml, "protocolInfo", res.getProtocolInfo().toString());
                }
                if (res.getSize() != null) {
                    attribute(xml, "size", res.getSize().toString());
                }
                attribute(xml, "duration", res.getDuration());
                attribute(xml, "resolution", res.getResolution());
                xml.append('>');
                if (res.getValue() != null) {
                    xml.append(escape(res.getValue()));
                }
                xml.append("</res>");
            }
            xml.append("</item>");
        }
        xml.append("</DIDL-Lite>");
        return xml.toString();
    }

    /** Writes name="value"; a null value writes nothing. */
    private static void attribute(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
    }

    /** Writes the element with the value as its text; a null value writes nothing. */
    private static void element(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append('<').append(name).append('>').append(escape(value))
                    .append("</").append(name).append('>');
        }
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
