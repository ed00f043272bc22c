/*
 * Parses an XML document of action regions into UserActionItem entries that carry the book's name,
 * id and table name. LoadXmlDoc, or the file-based loadXmlFile, reads the book attributes, finds
 * the first pageaddress element and hands it to loadActionItems. That method walks page elements
 * and their action children. It keeps the current page address in a field that parseActionItem
 * copies into each item. Items go straight into mPenlinkerElementList, a new list for each load,
 * which then receives the book details; a StopObject can cancel the walk between nodes.
 */
package com.rallavio.lib.useraction;

import android.util.Log;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.serialize.SerializeObject;
import com.rallavio.lib.util.xml.XmlDom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserActionXmlData extends XmlDom {
    private static final boolean DEBUG = false;
    private static final String TAG = "PenlinkerXmlData";
    /**
     * Holds the parsed items in insertion order, plus book details that are set only after the
     * walk finishes; as an inner class, each instance belongs to an enclosing UserActionXmlData.
     */
    public class UserActionElementList {
        private ArrayList<UserActionItem> items = null;

        private String bookName;
        private String bookId;
        private String tableName;

        public UserActionElementList() { items = new ArrayList<UserActionItem>(); }

        public boolean addItem(UserActionItem item) { return items.add(item); }
        public int size() { return items.size(); }
        /**
         * Returns the backing list itself, so a caller's changes show up in size() and in later
         * reads.
         */
        public ArrayList<UserActionItem> getLists() { return items; }
        public void setBookInfo(String bookName, String bookId, String tableName) {
            this.bookName = bookName;
            this.bookId = bookId;
            this.tableName = tableName;
        }
        public String getBookName() { return bookName; }
        public String getBookId() { return bookId; }
        public String getTableName() { return tableName; }

    };

    private static final class BookAttributes {
        private static final String ELEMENT_PENLINKERS = "penlinkers";
        private static final String ATTR_BOOKNAME = "bookname";
        private static final String ATTR_BOOKID = "bookid";
        private static final String ATTR_TABLENAME = "tablename";
    }
    private static final class PageAttributes {
        private static final String ELEMENT_PAGEADDRESS = "pageaddress";
        private static final String ATTR_ADDRESS = "address";
    }

    /**
     * Attribute names read from each action element; the corner coordinates and shape are read as
     * integers and narrowed to short, and the rest stay strings.
     */
    private static final class ActionAttributes {
        private static final String ELEMENT_ACTION = "action";
        private static final String ATTR_LTX = "ltx";
        private static final String ATTR_LTY = "lty";
        private static final String ATTR_RBX = "rbx";
        private static final String ATTR_RBY = "rby";
        private static final String ATTR_SHAPE = "shape";
        private static final String ATTR_CODE = "code";
        private static final String ATTR_NAME = "name";
        private static final String ATTR_LINK1 = "link1";
        private static final String ATTR_LINK2 = "link2";
        private static final String ATTR_LINK3 = "link3";
        private static final String ATTR_LINK4 = "link4";
    }

    private String bookName;
    private String bookId;
    private String tableName;

    /**
     * Replaced by a new list on every load that reaches the pageaddress stage, so a reference
     * taken earlier keeps the old items; a load that fails before that stage leaves it unchanged.
     */
    public UserActionElementList mPenlinkerElementList = null;

    /**
     * Address of the page being walked, written by loadActionItems and read by parseActionItem, so
     * it only holds a meaningful value during a load.
     */
    private String pageAddress;

	public boolean LoadXmlDoc(Document xmlDoc, SerializeObject.StopObject Cancel) {
        LOG.w(TAG, "[Penlinker:Xml] LoadXmlDoc() >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

        if(xmlDoc == null){
			LOG.e(TAG, "[Penlinker] ..... invalid input parameter. xmlDoc is null");
			return false;
		}
		
        // Merges adjacent text nodes under the root before its attributes and children are read.
        xmlDoc.getDocumentElement().normalize();
        Element  elementRoot = xmlDoc.getDocumentElement();

		if(elementRoot == null){
			LOG.e(TAG, "[Penlinker:Xml] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
			return false;
		}

        bookId = GetAttribute(elementRoot, BookAttributes.ATTR_BOOKID);
        bookName = GetAttribute(elementRoot, BookAttributes.ATTR_BOOKNAME);
        tableName = GetAttribute(elementRoot, BookAttributes.ATTR_TABLENAME);

        // getElementsByTagName searches the whole tree in document order, but only the first match
        // is passed on; later pages are reached because loadActionItems follows that element's
        // siblings.
        NodeList nodeList = xmlDoc.getElementsByTagName(PageAttributes.ELEMENT_PAGEADDRESS);

        if (nodeList != null && nodeList.getLength() > 0){

            // Created before the walk because loadActionItems appends to this field rather than to
            // the list it returns.
            mPenlinkerElementList = new UserActionElementList();
            if( mPenlinkerElementList != null ){
                //
                // Load Action Items
                //
                Log.w(TAG, "[Penlinker:Xml] ..... ..... start to parsing node lists");
                // A cancelled or failed walk returns false, although mPenlinkerElementList keeps
                // the items added so far.
                if (loadActionItems((Element)nodeList.item(0), Cancel) == null) {
                    LOG.e(TAG, "[Penlinker:Xml] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
                    return false;
                }
                if( mPenlinkerElementList != null ){
                    mPenlinkerElementList.setBookInfo(bookName, bookId, tableName);
                    Log.w(TAG, "[Penlinker:Xml] ..... ..... finish the load node element");
                } else {
                    LOG.e(TAG, "[Penlinker:Xml] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
                    return false;
                }
            } else {
                LOG.e(TAG, "[Penlinker:Xml] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
                return false;
            }
        } else {
            LOG.e(TAG, "[Penlinker:Xml] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
            return false;
        }

		return true;
	}
	
	private boolean loadXmlFile(File file, SerializeObject.StopObject Cancel) throws IOException {

        Document xmlDoc = LoadFile(file);

        if(xmlDoc == null){
            return false;
        }

        // Unlike LoadXmlDoc, the book attributes come from the first penlinkers element rather
        // than from the document root.
        Element elementRoot = (Element)xmlDoc.getElementsByTagName(BookAttributes.ELEMENT_PENLINKERS).item(0);

        bookName = GetAttribute(elementRoot, BookAttributes.ATTR_BOOKNAME);
        bookId = GetAttribute(elementRoot, BookAttributes.ATTR_BOOKID);
        tableName = GetAttribute(elementRoot, BookAttributes.ATTR_TABLENAME);

        NodeList nodeList = xmlDoc.getElementsByTagName(PageAttributes.ELEMENT_PAGEADDRESS);

        if (nodeList == null || nodeList.getLength() <= 0){
            return false;
        }

        mPenlinkerElementList = new UserActionElementList();
        // The walk's return value is not checked here, so a cancelled walk still ends in true,
        // with whatever items were added before the stop.
        loadActionItems((Element)nodeList.item(0), Cancel);

        if(mPenlinkerElementList != null) {
            mPenlinkerElementList.setBookInfo(bookName, bookId, tableName);

            Log.w(TAG, "[Penlinker] LoadXmlDoc() OK <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
            return true;
        } else {
            LOG.e(TAG, "[Penlinker] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
            return false;
        }
	}
    /**
     * Walks actionElement and each following sibling until none remain or Cancel reports a stop. A
     * pageaddress node records its address and recurses into the first action element beneath it.
     * An action node is parsed and appended to mPenlinkerElementList. Other nodes, such as
     * whitespace text between elements, match neither name and are skipped. The returned list
     * never receives items: non-null means success, and null means a missing address, a bad
     * element or a cancel.
     */
    private UserActionElementList loadActionItems(Element actionElement, SerializeObject.StopObject Cancel) {
        UserActionElementList elements = new UserActionElementList();

        Node elementNode;
        for (elementNode = actionElement; elementNode != null && !Cancel.IsStop(); elementNode = elementNode.getNextSibling()) {
            if( elementNode.getNodeName().equals(PageAttributes.ELEMENT_PAGEADDRESS) ) {

                Element pageAddress = (Element)elementNode;

                this.pageAddress = GetAttribute(pageAddress, PageAttributes.ATTR_ADDRESS);

                if(this.pageAddress == null)
                    return null;

                // If the page has no action element, item(0) is null, so the recursive loop never
                // runs and an empty list comes back; the page then simply contributes no items.
                elements = loadActionItems((Element)pageAddress.getElementsByTagName(ActionAttributes.ELEMENT_ACTION).item(0), Cancel);
                if(elements == null)
                    return null;

            } else if( elementNode.getNodeName().equals(ActionAttributes.ELEMENT_ACTION) ) {
                UserActionItem item = new UserActionItem();
                item.m_pageAddress = this.pageAddress;

                item = parseActionItem((Element)elementNode);

                if(item == null) {
                    return null;
                }

                if(!mPenlinkerElementList.addItem(item)) {
                    LOG.w(TAG, "[Penlinker] LoadActionItems() return null (4444)");
                    return null;
                }
            }
        }


        // Checked again because the loop also ends on a stop; without this, a cancelled walk would
        // look like success to LoadXmlDoc.
        if( Cancel.IsStop() )
            return null;

        return elements;
    }

    /**
     * Returns null for any element not named action, which makes loadActionItems abandon the whole
     * walk.
     */
    private UserActionItem parseActionItem(Element item) {

        UserActionItem elem = new UserActionItem();

        if( item.getNodeName().equals(ActionAttributes.ELEMENT_ACTION) ) {

            elem.m_pageAddress = pageAddress;
            // Narrowing to short wraps values outside -32768..32767: 40000 becomes 40000 - 65536 =
            // -25536.
            elem.m_ltX = (short) GetIntAttribute(item, ActionAttributes.ATTR_LTX);
            elem.m_ltY = (short) GetIntAttribute(item, ActionAttributes.ATTR_LTY);
            elem.m_rbX = (short) GetIntAttribute(item, ActionAttributes.ATTR_RBX);
            elem.m_rbY = (short) GetIntAttribute(item, ActionAttributes.ATTR_RBY);
            elem.m_shape = (short) GetIntAttribute(item, ActionAttributes.ATTR_SHAPE);
            elem.m_code = GetAttribute(item, ActionAttributes.ATTR_CODE);
            elem.m_name = GetAttribute(item, ActionAttributes.ATTR_NAME);
            elem.m_link1 = GetAttribute(item, ActionAttributes.ATTR_LINK1);
            elem.m_link2 = GetAttribute(item, ActionAttributes.ATTR_LINK2);
            elem.m_link3 = GetAttribute(item, ActionAttributes.ATTR_LINK3);
            elem.m_link4 = GetAttribute(item, ActionAttributes.ATTR_LINK4);
        } else {
            return null;
        }

        return elem;
    }

}
