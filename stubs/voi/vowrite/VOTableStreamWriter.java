// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Writes a VOTable as XML (TABLEDATA) to a stream, element by element. Calls nest as
 * writeVOTable, (writeResource, (writeTable, addRow*, endTable)*, endResource)*, endVOTable.
 * Attributes that are null or empty are left out; text and attributes are escaped, and
 * characters outside ASCII are written as character references.
 */
public class VOTableStreamWriter {
    private final PrintStream out;
    private int depth;

    public VOTableStreamWriter(PrintStream out) { this.out = out; }

    public void writeVOTable(VOTable v) {
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        open("VOTABLE" + a("ID", v.id) + a("version", v.version));
        text("DESCRIPTION", v.description);
        if (v.definitions != null) {
            open("DEFINITIONS");
            coosys(v.definitions.coosys);
            params(v.definitions.params);
            close("DEFINITIONS");
        }
        infos(v.infos);
    }

    public void writeResource(VOTableResource r) {
        open("RESOURCE" + a("ID", r.id) + a("name", r.name) + a("type", r.type));
        text("DESCRIPTION", r.description);
        infos(r.infos);
        coosys(r.coosys);
        params(r.params);
        links(r.links);
    }

    public void writeTable(VOTableTable t) {
        open("TABLE" + a("ID", t.id) + a("name", t.name) + a("ref", t.ref));
        text("DESCRIPTION", t.description);
        for (int i = 0; i < t.fields.size(); i++) {
            VOTableField f = (VOTableField) t.fields.get(i);
            String head = "FIELD" + a("ID", f.id) + a("name", f.name) + a("ucd", f.ucd) + a("datatype", f.dataType)
                    + a("width", f.width) + a("precision", f.precision) + a("unit", f.unit) + a("type", f.type)
                    + a("ref", f.ref) + a("arraysize", f.arraySize);
            if (empty(f.description) && f.values.isEmpty() && f.links.isEmpty()) { line("<" + head + "/>"); continue; }
            open(head);
            text("DESCRIPTION", f.description);
            for (int j = 0; j < f.values.size(); j++) values((VOTableValues) f.values.get(j));
            links(f.links);
            close("FIELD");
        }
        params(t.params);
        links(t.links);
        open("DATA");
        open("TABLEDATA");
    }

    /** Writes one TR with the first n cells; a null cell is written as an empty TD. */
    public void addRow(String[] cells, int n) {
        StringBuilder b = new StringBuilder("<TR>");
        for (int i = 0; i < n; i++)
            b.append("<TD>").append(i < cells.length && cells[i] != null ? esc(cells[i]) : "").append("</TD>");
        line(b.append("</TR>").toString());
    }

    public void endTable() { close("TABLEDATA"); close("DATA"); close("TABLE"); }

    public void endResource() { close("RESOURCE"); }

    public void endVOTable() { close("VOTABLE"); out.flush(); }

    private void infos(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            VOTableInfo f = (VOTableInfo) v.get(i);
            String head = "INFO" + a("ID", f.id) + a("name", f.name) + a("value", f.value);
            line(empty(f.content) ? "<" + head + "/>" : "<" + head + ">" + esc(f.content) + "</INFO>");
        }
    }

    private void coosys(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            VOTableCoosys c = (VOTableCoosys) v.get(i);
            line("<COOSYS" + a("ID", c.id) + a("equinox", c.equinox) + a("epoch", c.epoch) + a("system", c.system) + "/>");
        }
    }

    private void params(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            VOTableParam p = (VOTableParam) v.get(i);
            // value is a required attribute of PARAM, so it is written even when empty
            String head = "PARAM" + a("ID", p.id) + a("name", p.name) + a("ucd", p.ucd) + a("datatype", p.dataType)
                    + a("width", p.width) + a("precision", p.precision) + a("unit", p.unit) + a("ref", p.ref)
                    + a("arraysize", p.arraySize) + " value=\"" + esc(p.value == null ? "" : p.value) + "\"";
            if (empty(p.description) && p.values == null && p.links.isEmpty()) { line("<" + head + "/>"); continue; }
            open(head);
            text("DESCRIPTION", p.description);
            if (p.values != null) values(p.values);
            links(p.links);
            close("PARAM");
        }
    }

    private void links(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            VOTableLink l = (VOTableLink) v.get(i);
            line("<LINK" + a("ID", l.id) + a("content-role", l.contentRole) + a("content-type", l.contentType)
                    + a("title", l.title) + a("value", l.value) + a("href", l.href) + a("gref", l.gref)
                    + a("action", l.action) + "/>");
        }
    }

    private void values(VOTableValues v) { line("<VALUES" + a("null", v.nullValue) + "/>"); }

    private void text(String tag, String s) { if (!empty(s)) line("<" + tag + ">" + esc(s) + "</" + tag + ">"); }

    private void open(String head) { line("<" + head + ">"); depth++; }

    private void close(String tag) { depth--; line("</" + tag + ">"); }

    private void line(String s) {
        for (int i = 0; i < depth; i++) out.print("  ");
        out.print(s);
        out.print('\n');
    }

    private static boolean empty(String s) { return s == null || s.length() == 0; }

    private static String a(String name, String value) { return empty(value) ? "" : " " + name + "=\"" + esc(value) + "\""; }

    private static String esc(String s) {
        StringBuilder b = new StringBuilder();
        s.codePoints().forEach(c -> {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default:
                    if (c > 126) b.append("&#").append(c).append(';');
                    else if (c >= 32 || c == '\t' || c == '\n' || c == '\r') b.append((char) c); // others are not XML
            }
        });
        return b.toString();
    }
}
