package com.tencent.tinylogsdk.formatter;

import com.tencent.tinylogsdk.TinyLog;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Formats an XML string into an indented one.
 */
public class DefaultXmlFormatter implements Formatter<String> {

    private static final int INDENT_SPACES = 4;

    @Override
    public String format(String data) {
        if (data == null || data.trim().isEmpty()) {
            return "";
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(data));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(INDENT_SPACES));
            transformer.transform(xmlInput, xmlOutput);
            return xmlOutput.getWriter().toString().replaceFirst(">", ">\n");
        } catch (Exception e) {
            TinyLog.report(3, e);
            return data;
        }
    }
}
