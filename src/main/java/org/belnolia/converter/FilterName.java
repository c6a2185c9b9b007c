/*
 * Static lookup tables that map a MIME type to an office filter name and to a file extension. Both
 * maps are built once, when the class loads, and are only read afterwards. getFilterName and
 * getExtension return null for any MIME type not listed, and lookups match the exact,
 * case-sensitive key.
 */
package org.belnolia.converter;

import java.util.HashMap;
import java.util.Map;

public class FilterName {
    /**
     * These initializers run in declaration order when the class loads. Each helper builds its own
     * local map, so neither depends on the other.
     */
    private static Map<String, String> filterName = initFilter();
    private static Map<String, String> extensionName = createExtension();
    
    public static String getFilterName(String mimeType) {
        return filterName.get(mimeType);
    }
    public static String getExtension(String mimeType) {
        return extensionName.get(mimeType);
    }
    /**
     * Several MIME types share one filter. Both Word types map to "MS Word 97" and both HTML types
     * to "HTML (StarWriter)". Text, presentation and graphics each share a filter with their
     * template. Only the spreadsheet template gets a filter separate from its document type.
     */
    private static Map<String, String> initFilter() {
        Map<String, String> filterName = new HashMap<String, String>();
        filterName.put("application/pdf", "writer_pdf_Export");
        filterName.put("application/vnd.oasis.opendocument.text", "writer8");
        filterName.put("application/vnd.oasis.opendocument.spreadsheet", "calc8");
        filterName.put("application/vnd.oasis.opendocument.presentation", "impress8");
        filterName.put("application/vnd.oasis.opendocument.graphics", "draw8");
        filterName.put("application/vnd.oasis.opendocument.text-template", "writer8");
        filterName.put("application/vnd.oasis.opendocument.spreadsheet-template", "calc8_template");
        filterName.put("application/vnd.oasis.opendocument.presentation-template", "impress8");
        filterName.put("application/vnd.oasis.opendocument.graphics-template", "draw8");
        filterName.put("application/msword", "MS Word 97");
        filterName.put("application/vnd.ms-word", "MS Word 97");
        filterName.put("application/vnd.ms-excel", "MS Excel 97");
        filterName.put("application/vnd.ms-powerpoint", "MS PowerPoint 97");
        filterName.put("application/rtf", "Rich Text Format");
        filterName.put("text/html", "HTML (StarWriter)");
        filterName.put("text/xhtml", "HTML (StarWriter)");
        return filterName;
    }
    /**
     * Each key here also appears in the filter table, so a type that has a filter also has an
     * extension. Templates keep their own extensions: text-template gives "ott" even though its
     * filter is "writer8".
     */
    private static Map<String, String> createExtension() {
        Map<String, String> extensionName = new HashMap<String, String>();
        extensionName.put("application/pdf", "pdf");
        extensionName.put("application/vnd.oasis.opendocument.text", "odt");
        extensionName.put("application/vnd.oasis.opendocument.spreadsheet", "ods");
        extensionName.put("application/vnd.oasis.opendocument.presentation", "odp");
        extensionName.put("application/vnd.oasis.opendocument.graphics", "odg");
        extensionName.put("application/vnd.oasis.opendocument.text-template", "ott");
        extensionName.put("application/vnd.oasis.opendocument.spreadsheet-template", "ots");
        extensionName.put("application/vnd.oasis.opendocument.presentation-template", "otp");
        extensionName.put("application/vnd.oasis.opendocument.graphics-template", "otg");
        extensionName.put("application/msword", "doc");
        extensionName.put("application/vnd.ms-word", "doc");
        extensionName.put("application/vnd.ms-excel", "xls");
        extensionName.put("application/vnd.ms-powerpoint", "ppt");
        extensionName.put("application/rtf", "rtf");
        extensionName.put("text/html", "html");
        extensionName.put("text/xhtml", "html");
        return extensionName;      
    }
}
