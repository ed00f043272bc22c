/*
 * Checks a signed XML license and filters pen coordinate points. checkValidate cuts the signature
 * element out of the license text with subStringSign and parses the full text with strToXml. It
 * then checks the remaining text against the embedded RSA public key through verify and
 * hexStrToBytes. It also requires a matching bundleId, a non-empty authId and secret, and an
 * expiredDate that has not passed. The two checkExceptionPoint methods share static state (isFirst
 * and the reference point) under the class lock, so a pen-down event must come before the points
 * it governs.
 */
package com.minobex.lib102.security;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.minobex.lib102.constant.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VerifyUtil {
    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * Largest jump, in coordinate units along either axis, that checkExceptionPointNew lets
     * through while its distance check is armed.
     */
    static int MAX_VALUE_DISTANCE=350;

    /**
     * True only after checkExceptionPointNew has kept a point through its normal path; a rejected
     * jump clears it, so the point after a rejected one is kept without the distance test.
     */
    static boolean m_bfMaxDistanceCheck;
    /**
     * Reference coordinates for the distance test: the first point after pen down, or the last
     * point kept.
     */
    static int  m_iX, m_iY;

    /**
     * Set by a pen-down event and cleared by the next point, which both filters drop.
     */
    private static boolean isFirst = false;
    /**
     * Event code callers pass for pen down; any other value, event_up included, is handled as a
     * coordinate point.
     */
    static public int event_down = -1;
    static public int event_up = -2;
    static public int event_coord = 0;
    /**
     * Hex text of the DER-encoded public key that checkValidate passes to verify.
     */
    public static  final String publicKey="30819D300D06092A864886F70D010101050003818B0030818702818100B65392DE9F8FB338818C038E1C67BB1559D6AA72346C96E0F32576ED915D1B0B633C91660C52CE9F84D5EFAA8AE358B6F44DCDB1E160E23B3F64998FD7137F77C88F8E83FB82E84073469D8F406B4FD58F34717E44DE0AC7B5B8E394C56A5E6FD36C07429018FD799CC4FAB7EBB40157FA47DBFB4EC7D0A06B78A32F0F453D4B020111";

    /**
     * Uppercase digits, so bytesToHex output is uppercase.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    @SuppressLint("DefaultLocale")
    public static boolean verify(String strSrc, String strPublicKey, String strSign) {
        try {
            X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(hexStrToBytes(strPublicKey));

            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(bobPubKeySpec);

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(strSrc.getBytes());

            // Lowercasing does not change the decoded bytes, since base-16 parsing accepts both
            // cases.
            return signature.verify(hexStrToBytes(strSign.toLowerCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Turns each pair of hex digits into one byte, so "0aFF" gives {10, -1}; a trailing odd digit
     * is ignored and a non-hex pair throws NumberFormatException.
     */
    public static final byte[] hexStrToBytes(String str) {
        byte[] bytes;
        bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Writes each byte as two hex digits, masking with 0xFF so that -1 becomes "FF" instead of a
     * negative value.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * 以字符为单位读取文件，常用于读文本，数字等类型的文件
     */
    public static String readFileByChars(String fileName) {
        File file = new File(fileName);
        Reader reader = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            System.out.println("以字符为单位读取文件内容，一次读一个字节：");
            // 一次读一个字符
            reader = new InputStreamReader(new FileInputStream(file));
            int tempchar;
            while ((tempchar = reader.read()) != -1) {
                // 对于windows下，\r\n这两个字符在一起时，表示一个换行。
                // 但如果这两个字符分开显示时，会换两次行。
                // 因此，屏蔽掉\r，或者屏蔽\n。否则，将会多出很多空行。
                if (((char) tempchar) != '\r') {
                    System.out.print((char) tempchar);
                }
                // The buffer keeps every character, including the carriage returns left out of the
                // printed echo; bytes are decoded with the platform default charset.
                stringBuffer.append((char) tempchar);
            }
            reader.close();
        } catch (Exception e) {
            // On a read failure the text read so far is still returned.
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Returns true only if every check passes: non-empty content, a valid signature, a bundleId
     * equal to the package name from CommonUtil, a non-empty authId and secret, and an expiry not
     * yet passed; any exception, such as a missing element or an unparsable date, gives false.
     */
    public static boolean checkValidate(Context context, byte[] content) {

        //判断content 是否为空

        try {
            if (null == content || 0 == content.length) {
                Log.d(TAG, "---checkValidate license is null");
                return false;
            }
            // The signature covers the license text with its signature element removed, while the
            // XML is parsed from the full text so the signature value can still be read.
            String strLicense = new String(content);
            strLicense = subStringSign(strLicense);
            Document docSrc;
            docSrc = strToXml(new String(content));

            Element rootNode = docSrc.getDocumentElement();
            // Reads the value attribute of the first signature element; if there is none, item(0)
            // is null and the resulting exception makes the method return false.
            String strSign = ((Element) rootNode.getElementsByTagName("signature").item(0)).getAttribute("value");
            boolean bError = verify(strLicense, publicKey, strSign);
            if (!bError) {
                Log.d(TAG, "---checkValidate signature error: ");
                return false;
            }
            String strbundleId = null;
            NodeList nodelist = rootNode.getElementsByTagName("bundleId");
            if (nodelist != null) {
                Element bundleIdElement = (Element) nodelist.item(0);
                if (null != bundleIdElement && null != bundleIdElement.getFirstChild()) {
                    strbundleId = bundleIdElement.getFirstChild().getNodeValue();
                    Log.d(TAG, "--checkValidate bundleId" + strbundleId + ",package:");

                    // A license issued for another package is refused.
                    if (!CommonUtil.getPackageName(context).equals(strbundleId)) {
                        return false;
                    }
                } else {
                    Log.d(TAG, "--checkValidate bundleId is null");
                    return false;
                }
            } else {
                Log.d(TAG, "--checkValidate bundleId is null");
                return false;
            }

            String strAuthId = null;
            String strSecret = null;
            nodelist = rootNode.getElementsByTagName("authId");
            if (nodelist != null) {
                Element authIdElement = (Element) nodelist.item(0);
                if (null != authIdElement && null != authIdElement.getFirstChild()) {
                    strAuthId = authIdElement.getFirstChild().getNodeValue();
                }
            }
            nodelist = rootNode.getElementsByTagName("secret");
            if (nodelist != null) {
                Element secretElement = (Element) nodelist.item(0);
                if (null != secretElement && null != secretElement.getFirstChild()) {
                    strSecret = secretElement.getFirstChild().getNodeValue();
                }
            }
            // Both authId and secret must be present with text; their values are not otherwise
            // checked here.
            if (TextUtils.isEmpty(strAuthId) || TextUtils.isEmpty(strSecret)) {
                Log.d(TAG, "checkValidate autId is null");
                return false;
            }

            // expiredDate must be yyyyMMdd digits, and the license stays valid through that whole
            // day.
            String strExpire = ((Element) rootNode.getElementsByTagName("expiredDate").item(0)).getFirstChild().getNodeValue();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            cal.setTime(simpleDateFormat.parse(strExpire));
            // Adding a day moves the deadline to the midnight that starts the next day, so for
            // expiry day D the check passes until the start of D+1.
            cal.add(Calendar.DATE, 1);
            if (cal.after(Calendar.getInstance())) {
                return true;
            } else {
                Log.d(TAG, "checkValidate out of date");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the signature element together with the line break and four-space indent before it,
     * so "<a>\n    <signature value=\"x\"/>\n</a>" becomes "<a>\n</a>". It first tries a CR LF
     * break and falls back to LF alone; if neither form occurs, the text is returned unchanged.
     * Text with no signature element makes substring throw, which checkValidate turns into false.
     */
    public static String subStringSign(String strContent){
        String strContent1;
        String strSignature;
        int index = strContent.indexOf("<signature");
        // Looks for "/>" only after the start tag, so the signature element must be self-closing.
        int index2 = strContent.indexOf("/>", index);
        strSignature = strContent.substring(index, index2 + 2);

        strContent1 = "";
        try {
            byte[] arr1 = {0x0D, 0x0A, 0x20, 0x20, 0x20, 0x20};
            strContent1 = new String(arr1, "utf-8");
            strContent1 += strSignature;
            index = strContent.indexOf(strContent1);
            if (-1 == index) {
                byte[] arr2 = {0x0A, 0x20, 0x20, 0x20, 0x20};
                strContent1 = new String(arr2, "utf-8");
                strContent1 += strSignature;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // replace removes every occurrence of the signature line, not just the first.
        strContent1 = strContent.replace(strContent1, "");
        return strContent1;
    }

    /**
     * Parses the string into a DOM document, refusing DOCTYPE declarations where the parser
     * supports that feature; a parse failure is logged and null is returned, and checkValidate
     * turns the exception this causes into false.
     */
    public static Document strToXml(String strXml) {
        Document document = null;
        try {
            StringReader sr = new StringReader(strXml);
            InputSource source = new InputSource(sr);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            DocumentBuilder build = factory.newDocumentBuilder();
            document = build.parse(source);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return document;
    }

    /**
     * Returns whether a point should be kept. A pen-down event is kept and sets isFirst; the next
     * point is dropped but becomes the reference. After that, if the check is armed, a point more
     * than MAX_VALUE_DISTANCE from the reference on either axis is dropped; otherwise the point is
     * kept and becomes the new reference. For example, with reference (100,100) and the check
     * armed, (500,120) differs by 400 on x and is dropped; (510,125) is then kept.
     */
    synchronized public static boolean checkExceptionPointNew(int nEvent, int xCoord, int yCoord) {
        boolean bReturn = false;
        if (nEvent == event_down) {
            isFirst = true;
            bReturn = true;
        } else if (isFirst) {
            // the first point after pen down is dropped
            m_iX = xCoord;
            m_iY = yCoord;
            Log.d(TAG, "checkExceptionPoint: " + nEvent + ",x: " + xCoord + ",y: " + yCoord);
            isFirst = false;
            bReturn = false;
        } else if (m_bfMaxDistanceCheck && (Math.abs(m_iX - xCoord) > MAX_VALUE_DISTANCE || Math.abs(m_iY - yCoord) > MAX_VALUE_DISTANCE)) {
            m_bfMaxDistanceCheck = false;
            bReturn = false;
        } else {
            m_iX = xCoord;
            m_iY = yCoord;
            m_bfMaxDistanceCheck = true;
            bReturn = true;
        }
        return bReturn;
    }

    /**
     * Applies the same first-point rule as checkExceptionPointNew without the distance test: keeps
     * the pen-down event, drops the one point after it while recording it in m_iX and m_iY, and
     * keeps everything else; it leaves m_bfMaxDistanceCheck untouched.
     */
    synchronized public static boolean checkExceptionPoint(int nEvent, int xCoord, int yCoord) {
        boolean bReturn = false;
        if (nEvent == event_down) {
            isFirst = true;
            bReturn = true;
        } else {
            if (isFirst) {
                m_iX = xCoord;
                m_iY = yCoord;
                Log.d(TAG, "checkExceptionPoint: " + nEvent + ",x: " + xCoord + ",y: " + yCoord);
                isFirst = false;
                bReturn = false;
            } else {
                bReturn = true;
            }
        }
        return bReturn;
    }
}
