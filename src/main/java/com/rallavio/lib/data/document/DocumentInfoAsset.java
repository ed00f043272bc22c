/*
 * Reads XML and binary files bundled in the app's assets. Each parse method opens one asset,
 * passes it through doXmlParser with the handler built in the constructor, and then asks that
 * handler for one result object: DocumentInfo, DocumentImageData or DocumentXmlInfo. Failures are
 * logged and become a null result rather than an exception. The same handler is reused for every
 * parse, and each method reads its getter right after its own parse. The copy methods stream asset
 * files to local paths in 1024-byte chunks, creating any missing directories first.
 */
package com.rallavio.lib.data.document;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.rallavio.lib.api.ApiException;
import com.rallavio.lib.api.SaxGetDocInfoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the context used to reach the AssetManager and a single handler; no method reassigns
 * either after construction.
 */
public class DocumentInfoAsset {
    private static final String TAG = "DocumentInfoAsset";
    private Context context;
    /**
     * Every parse method shares this handler: it feeds the handler a new stream and then reads one
     * getter from it.
     */
    private SaxGetDocInfoHandler saxHandler;

    /**
     * The type is passed to the handler once, so every parse through this instance uses that same
     * type.
     */
    public DocumentInfoAsset(final Context context, final SaxGetDocInfoHandler.info_type type) {
        this.context = context;
        saxHandler = new SaxGetDocInfoHandler(type);
    }

    /**
     * Parses the stream with the given handler and always closes the stream.
     */
    private static void doXmlParser(final DefaultHandler handler, final InputStream in) throws Exception {
        try {
            // A new factory and parser are made on each call, so no parser state carries over from
            // one document to the next.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // external entities are not resolved; parsers without these features are used as they are
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            xmlReader.setContentHandler(handler);
            // No encoding is set on the InputSource, so the parser takes the encoding from the XML
            // bytes themselves.
            xmlReader.parse(new InputSource(in));
        } finally {
            in.close();
        }
    }

    /**
     * Returns true only when every byte was copied and the output was flushed and closed without
     * an exception; any failure is logged and gives false.
     */
    public boolean copyBgImageFile(final String assetsFileName, final String dstFileName) {
        Log.i(TAG, "[601_DOC] copyBgImageFile() - SRC PATH : " + assetsFileName + " DEST PATH : " + dstFileName);
        boolean ret = false;
        InputStream in;
        AssetManager mgr = context.getResources().getAssets();
        if (mgr == null) {
            Log.e(TAG, "[601_DOC] getImageInfo() - failed to get instance of assetManager");
        }

        try {
            in = mgr.open(assetsFileName);
        } catch (Exception e) {
            Log.e(TAG, "[601_DOC] copyBgImageFile() - I/O Exception@getDocumentInfo : " + e.getMessage());
            return ret;
        }
        OutputStream out = null;
        try {

            // Create directory if not exist
            File dstFile = new File(dstFileName);
            // getParent drops the last name, so /data/app/bg/a.png gives /data/app/bg. A bare name
            // with no directory gives null, the File constructor then throws, and the catch turns
            // that into false.
            String parentPath = dstFile.getParent();

            File dstPath = new File(parentPath);

            // mkdirs is tried only when the directory is missing, so an existing directory counts
            // as success.
            if (!dstPath.exists() && !dstPath.mkdirs()) {
                Log.e(TAG, "[601_DOC] copyBgImageFile() - failed to create dest file : " + dstFileName);
                return ret;
            }

            // An existing file at the destination is replaced by the copied bytes.
            out = new FileOutputStream(dstFileName);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 only at the end of the asset, and only the bytes read in each pass
            // are written. A 2500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();

            // This is reached only after both streams closed without error.
            ret = true;
        } catch (Exception e) {
            Log.e(TAG, "[601_DOC] copyBgImageFile() - I/O Exception@getDocumentInfo : " + e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException ignored) {
            }
        }
        return ret;
    }

    /**
     * Copies every name listed under doc_data/<Content_Name> into destDir under the same name. It
     * does nothing for a null document, an empty listing or a failed listing, and it reports no
     * result.
     */
    public void copyFileOrDir(final DocumentInfo c, final String destDir) {
        if (c == null)
            return;
        AssetManager assetManager = context.getResources().getAssets();
        String[] files = null;
        String path = "doc_data/" + c.Content_Name;
        try {
            files = assetManager.list(path);
            if (files.length == 0)
                return;
        } catch (IOException e) {
            Log.e(TAG, "[ERROR] copyFileOrDir() - I/O Exception@getDocumentInfo : " + e.getMessage());
            return;
        }

        File dir = new File(destDir);

        // A failed mkdirs is only logged. Each copy below then tries to create the same directory
        // again and returns false if it cannot.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.i("tag", "could not create dir " + destDir);
        }
        String oldDir = path + "/";

        for (String imgFile : files) {
            String localImgFileName = oldDir + imgFile;
            // With a Content_Name of math and an entry p1.png, doc_data/math/p1.png is copied to
            // destDir/p1.png.
            String destFileName = destDir + "/" + imgFile;

            // Each name is opened as a single file; a failed copy is logged inside the call and
            // does not stop the remaining entries.
            copyBgImageFile(localImgFileName, destFileName);
        }
    }

    /**
     * Parses the fixed asset doc_data/unimation/unimation.xml and returns the handler's image
     * data. It returns null when opening, parsing or extraction fails.
     */
    public DocumentImageData getDocInfo(final long address) throws Exception {

        // open document xml file
        InputStream in;
        AssetManager mgr = context.getResources().getAssets();
        if (mgr == null) {
            Log.e(TAG, "[601_DOC] getImageInfo() - failed to get instance of assetManager");
        }
        try {
            in = mgr.open("doc_data/unimation/unimation.xml");
            try {
                // doXmlParser closes the stream on both success and failure, so returning early
                // here leaves no stream open.
                doXmlParser(saxHandler, in);
            } catch (Exception e) {
                Log.e(TAG, "[601_DOC] getImageInfo() - failed to open document xml file : ");
                e.printStackTrace();
                return null;
            }
            try {
                DocumentImageData imgData = saxHandler.getDocumentImageData();
                return imgData;
            } catch (ApiException e) {
                Log.e(TAG, "[601_DOC] getImageInfo() - Exception@getDocumentInfo : " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "[601_DOC] getImageInfo() - I/O Exception@getDocumentInfo : " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for a null path, for an asset that cannot be opened, for any parse exception,
     * or for an ApiException from the handler.
     */
    public DocumentInfo getDocInfoFromAsset(final String docXmlPath) {
        if (docXmlPath == null) {
            Log.e(TAG, "[601_DOC] getDocInfoFromAsset() - docXmlPath is null");
            return null;

        } else {
            Log.e(TAG, "[601_DOC] getDocInfoFromAsset() - docXmlPath ---> " + docXmlPath);
        }
        if (saxHandler == null) {
            Log.e(TAG, "[601_DOC] getDocInfoFromAsset() - sax_image_handler is null");
            return null;
        }

        // open document xml file
        InputStream in;
        AssetManager mgr = context.getResources().getAssets();
        if (mgr == null) {
            Log.e(TAG, "[601_DOC] getLocalCentent() - failed to get instance of assetManager");
        }
        try {
            in = mgr.open(docXmlPath);
        } catch (Exception e) {
            Log.e(TAG, "[601_DOC] getLocalContentsInfo() - failed to open document xml file : " + docXmlPath);
            return null;
        }
        try {
            // The stream is closed inside doXmlParser even when parsing throws.
            doXmlParser(saxHandler, in);
        } catch (Exception e) {
            Log.e(TAG, "[601_DOC] getDocInfoFromAsset() - Exception@doXmlParser : " + e.getMessage());
            e.printStackTrace();
            return null;
        }

        try {
            DocumentInfo info = saxHandler.getDocumentInfo();
            return info;
        } catch (ApiException e) {
            Log.e(TAG, "[601_DOC] getDocInfoFromAsset() - Exception@getDocumentInfo : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same open, parse and extract steps as getDocInfo, but with a path chosen by the
     * caller.
     */
    public DocumentImageData getImageInfo(final String xmlFilePath) throws Exception {

        // open document xml file
        InputStream in;
        AssetManager mgr = context.getResources().getAssets();
        if (mgr == null) {
            Log.e(TAG, "[601_DOC] getLocalCentent() - failed to get instance of assetManager");
        }
        try {
            in = mgr.open(xmlFilePath);
        } catch (Exception e) {
            Log.e(TAG, "[601_DOC] getLocalContentsInfo() - failed to open document xml file : " + xmlFilePath);
            return null;
        }
        try {
            doXmlParser(saxHandler, in);
        } catch (Exception e) {
            Log.e(TAG, "[601_DOC] getImageInfo() - failed to open document xml file : " + xmlFilePath);
            e.printStackTrace();
            return null;
        }

        try {
            DocumentImageData imgData = saxHandler.getDocumentImageData();
            return imgData;
        } catch (ApiException e) {
            Log.e(TAG, "[601_DOC] getImageInfo() - Exception@getDocumentInfo : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses doc_data/doc_info.xml into a DocumentXmlInfo and returns the content whose address
     * range holds the given address. It returns null when no range matches or when any step fails.
     */
    public LocalContent getLocalContentsInfo(final long address) {
        if (saxHandler == null) {
            Log.e(TAG, "[601_DOC] getContentsName() - sax_image_handler is null");
            return null;
        }
        // This check comes after the handler check, and both must pass before the context is used
        // to reach the assets.
        if (context == null)
            return null;

        // open document xml file
        InputStream in;
        AssetManager mgr = context.getResources().getAssets();
        if (mgr == null) {
            Log.e(TAG, "[601_DOC] getLocalCentent() - failed to get instance of assetManager");
        }
        try {
            in = mgr.open("doc_data/doc_info.xml");
        } catch (Exception e) {
            Log.e(
                    TAG,
                    "[601_DOC] getLocalContentsInfo() - failed to open document xml file : "
                            + "doc_data/doc_info.xml");
            return null;
        }
        try {
            doXmlParser(saxHandler, in);
        } catch (Exception e) {
            Log.e(TAG, "[601_DOC] getLocalContentsInfo() - Exception@doXmlParser : " + e.getMessage());
            e.printStackTrace();
            return null;
        }

        try {
            DocumentXmlInfo info = saxHandler.getDocumentXmlInfo();
            if (info != null) {
                // The lookup walks the contents in list order and returns the first one whose
                // range contains the address.
                return info.GetLocalContentsInfo(address);
            } else
                return null;
        } catch (ApiException e) {
            Log.e(TAG, "[601_DOC] getLocalContentsInfo() - Exception@getDocumentInfo : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks that the asset exists by opening it rather than listing its folder, so any exception
     * from open counts as absent.
     */
    public boolean isFileExisted(final String name) {
        boolean ret = false;
        InputStream in;
        AssetManager mgr = context.getResources().getAssets();
        if (mgr == null) {
            Log.e(TAG, "[601_DOC] getLocalCentent() - failed to get instance of assetManager");
        }
        try {
            in = mgr.open(name);
            // ret is set before the close, so a close that throws still reports the asset as
            // present.
            ret = true;
            in.close();
        } catch (Exception e) {
            // the asset does not exist or cannot be opened
        }

        return ret;
    }
}
