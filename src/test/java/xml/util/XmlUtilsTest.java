package xml.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class XmlUtilsTest {

    private static final String QR = "<?xml version=\"1.0\"?>"
            + "<root><PrintLetterBarcodeData uid=\"1234\" name=\"Asha Rao\" gender=\"F\"/></root>";

    @Test
    public void readsTheAttributesOfANestedElement() throws Exception {
        Map<String, String> attributes = XmlUtils.parseAttributes(QR, "PrintLetterBarcodeData");
        assertEquals("1234", attributes.get("uid"));
        assertEquals("Asha Rao", attributes.get("name"));
        assertEquals(3, attributes.size());
    }

    @Test
    public void givesNoAttributesWhenTheElementIsAbsent() throws Exception {
        assertTrue(XmlUtils.parseAttributes(QR, "Missing").isEmpty());
    }

    @Test(expected = Exception.class)
    public void rejectsMalformedXml() throws Exception {
        XmlUtils.parseAttributes("<root><unclosed></root>", "root");
    }
}
