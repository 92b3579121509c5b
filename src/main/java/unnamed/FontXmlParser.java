/*
 * Reads a font-family XML resource and returns either a list of local font files or a request for
 * a downloadable font from a font provider. readFontFamilyRoot skips to the first start tag and
 * hands off to readFamily, which checks the provider authority, package and query. If any of these
 * is missing, it collects each font child through readFont; otherwise it skips the children and
 * loads certificate sets through loadCertificates and decodeCertificates. skipElement expects the
 * parser to sit on a start tag and consumes up to the matching end tag, and each TypedArray is
 * recycled once its values are read.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FontXmlParser {

    /**
     * Before API 21 TypedArray.getType is unavailable, so the value is copied into a TypedValue to
     * read its type.
     */
    public static int getValueType(TypedArray array, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return array.getType(index);
        }
        TypedValue typedValue = new TypedValue();
        array.getValue(index, typedValue);
        return typedValue.type;
    }

    /**
     * Advances past anything before the first start tag; reaching the end of the document without
     * one throws.
     */
    public static FontFamilyEntry readFontFamilyRoot(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        int next;
        do {
            next = xmlPullParser.next();
            if (next == XmlPullParser.START_TAG) {
                break;
            }
        } while (next != XmlPullParser.END_DOCUMENT);
        if (next == XmlPullParser.START_TAG) {
            return readFontFamilyElement(xmlPullParser, resources);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * A resource id of 0 means no certificates. If entry 0 is a reference, the array is read as a
     * list of string arrays, one certificate set each, skipping entries that resolve to id 0;
     * otherwise the array itself is one set. Only entry 0's type decides the layout.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certificatesId) {
        if (certificatesId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certificatesId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> arrayList = new ArrayList();
            if (getValueType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int index = 0; index < typedArray.length(); index++) {
                    int resourceId = typedArray.getResourceId(index, 0);
                    if (resourceId != 0) {
                        arrayList.add(decodeCertificates(resources.getStringArray(resourceId)));
                    }
                }
            } else {
                arrayList.add(decodeCertificates(resources.getStringArray(certificatesId)));
            }
            return arrayList;
        } finally {
            // Runs on every exit, including the early empty return and any exception.
            typedArray.recycle();
        }
    }

    public static FontFamilyEntry readFontFamilyElement(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        // Throws unless the parser is on a font-family start tag.
        xmlPullParser.require(XmlPullParser.START_TAG, null, "font-family");
        if (xmlPullParser.getName().equals("font-family")) {
            return readFamily(xmlPullParser, resources);
        }
        skipElement(xmlPullParser);
        return null;
    }

    public static FontFamilyEntry readFamily(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        // Attributes are read and the array is recycled before the parser moves on, since the
        // attribute set belongs to the current tag.
        TypedArray attributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), RStyleable.FontFamily);
        String authority = attributes.getString(RStyleable.FontFamily_fontProviderAuthority);
        String providerPackage = attributes.getString(RStyleable.FontFamily_fontProviderPackage);
        String query = attributes.getString(RStyleable.FontFamily_fontProviderQuery);
        int resourceId = attributes.getResourceId(RStyleable.FontFamily_fontProviderCerts, 0);
        // Defaults when absent are a fetch strategy of 1 and a timeout of 500, stored as
        // timeoutMs.
        int fetchStrategy = attributes.getInteger(RStyleable.FontFamily_fontProviderFetchStrategy, 1);
        int fetchTimeout = attributes.getInteger(RStyleable.FontFamily_fontProviderFetchTimeout, 500);
        attributes.recycle();
        // A provider needs all three strings; if any is null, the element is read as a list of
        // font files.
        if (authority == null || providerPackage == null || query == null) {
            List arrayList = new ArrayList();
            // Stops at the family's own end tag; only font children are kept, and other child
            // elements are skipped whole.
            while (xmlPullParser.next() != XmlPullParser.END_TAG) {
                if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("font")) {
                        arrayList.add(readFont(xmlPullParser, resources));
                    } else {
                        skipElement(xmlPullParser);
                    }
                }
            }
            // A family with no font children yields null rather than an empty entry.
            if (arrayList.isEmpty()) {
                return null;
            }
            return new FontFamilyFiles((FontFile[]) arrayList.toArray(new FontFile[arrayList.size()]));
        }
        // For a provider family, child elements are ignored.
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            skipElement(xmlPullParser);
        }
        return new ProviderFontFamily(new FontProviderRequest(authority, providerPackage, query, loadCertificates(resources, resourceId)), fetchStrategy, fetchTimeout);
    }

    public static FontFile readFont(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        TypedArray attributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), RStyleable.FontFamilyFont);
        // Each attribute prefers the app-namespace form and falls back to the android: form when
        // that is absent.
        int weightIndex = attributes.hasValue(RStyleable.FontFamilyFont_fontWeight) ? RStyleable.FontFamilyFont_fontWeight : RStyleable.FontFamilyFont_android_fontWeight;
        int defaultWeight = 400;
        // Weight defaults to 400; italic is true only when the style value is 1, with a default of
        // 0.
        int weight = attributes.getInt(weightIndex, defaultWeight);
        int styleIndex = attributes.hasValue(RStyleable.FontFamilyFont_fontStyle) ? RStyleable.FontFamilyFont_fontStyle : RStyleable.FontFamilyFont_android_fontStyle;
        int defaultStyle = 0;
        boolean italic = 1 == attributes.getInt(styleIndex, defaultStyle);
        int ttcIndexAttr = attributes.hasValue(RStyleable.FontFamilyFont_ttcIndex) ? RStyleable.FontFamilyFont_ttcIndex : RStyleable.FontFamilyFont_android_ttcIndex;
        String variationSettings = attributes.getString(attributes.hasValue(RStyleable.FontFamilyFont_fontVariationSettings) ? RStyleable.FontFamilyFont_fontVariationSettings : RStyleable.FontFamilyFont_android_fontVariationSettings);
        int ttcIndex = attributes.getInt(ttcIndexAttr, 0);
        int fontIndex;
        if (attributes.hasValue(RStyleable.FontFamilyFont_font)) {
            fontIndex = RStyleable.FontFamilyFont_font;
        } else {
             fontIndex = RStyleable.FontFamilyFont_android_font;
        }
        // resourceId is 0 when the font attribute is not a resource reference.
        int resourceId = attributes.getResourceId(fontIndex, 0);
        String fileName = attributes.getString(fontIndex);
        attributes.recycle();
        // Consumes anything nested in the font element so the caller's loop resumes after its end
        // tag.
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            skipElement(xmlPullParser);
        }
        return new FontFile(fileName, weight, italic, variationSettings, ttcIndex, resourceId);
    }

    /**
     * Call this with the parser on a start tag. depth counts open elements, and the method returns
     * once the matching end tag is consumed, e.g. <a><b/></a> goes 1, 2, 1, 0.
     */
    public static void skipElement(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int next = xmlPullParser.next();
            if (next != XmlPullParser.START_TAG) {
                if (next == XmlPullParser.END_TAG) {
                    depth--;
                }
            } else {
                depth++;
            }
        }
    }

    /**
     * Decodes each string from Base64 into one byte array, in order; a malformed string makes
     * Base64.decode throw IllegalArgumentException.
     */
    public static List<byte[]> decodeCertificates(String[] certificates) {
        List<byte[]> arrayList = new ArrayList();
        for (String certificate : certificates) {
            arrayList.add(Base64.decode(certificate, Base64.DEFAULT));
        }
        return arrayList;
    }

    /**
     * Common type of readFamily's two results, FontFamilyFiles and ProviderFontFamily.
     */
    public interface FontFamilyEntry {
    }

    /**
     * One font entry; when the XML omits a value, the field holds readFont's default.
     */
    public static final class FontFile {
        public final String name;
        public int resourceId;
        public int ttcIndex;
        public boolean italic;
        public String variationSettings;
        public int weight;

        public FontFile(String name, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.name = name;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getName() {
            return this.name;
        }

        public int getResourceId() {
            return this.resourceId;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public String getVariationSettings() {
            return this.variationSettings;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }

    /**
     * Local fonts in document order; the getter returns the array itself, not a copy.
     */
    public static final class FontFamilyFiles implements FontFamilyEntry {
        public final FontFile[] fonts;

        public FontFamilyFiles(FontFile[] fonts) {
            this.fonts = fonts;
        }

        public FontFile[] getFonts() {
            return this.fonts;
        }
    }

    /**
     * Provider request plus the fetch strategy and timeout exactly as read, which default to 1 and
     * 500.
     */
    public static final class ProviderFontFamily implements FontFamilyEntry {
        public final int fetchStrategy;
        public final FontProviderRequest provider;
        public final int timeoutMs;

        public ProviderFontFamily(FontProviderRequest fontProviderRequest, int fetchStrategy, int timeoutMs) {
            this.provider = fontProviderRequest;
            this.fetchStrategy = fetchStrategy;
            this.timeoutMs = timeoutMs;
        }

        public int getFetchStrategy() {
            return this.fetchStrategy;
        }

        public FontProviderRequest getProvider() {
            return this.provider;
        }

        public int getTimeoutMs() {
            return this.timeoutMs;
        }
    }
}
