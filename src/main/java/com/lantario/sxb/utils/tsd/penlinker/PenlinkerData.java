/*
 * Parses a pen-link XML document into PenlinkerDataInfo items, one per action element, each tagged
 * with the address of the pageaddress element above it. LoadXmlDoc takes a parsed Document, and
 * Load reads a file through the XmlDom base. Both read the book name and id, create a fresh
 * mPenlinkerElementList, and hand the first pageaddress element to LoadActionItems. That method
 * walks siblings, recurses into each page's action elements and converts each through
 * LoadActionItem, appending straight to the shared list. A StopObject polled at every node lets
 * the walk be cancelled.
 */
package com.lantario.sxb.utils.tsd.penlinker;

import android.util.Log;

import com.lantario.sxb.utils.tsd.stroke.SerializeObject;
import com.lantario.sxb.utils.tsd.xml.XmlDom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PenlinkerData extends XmlDom {
	static private final String TAG = "PenlinkerInfo";
	private static final boolean D = true;

	/**
	 * XML_ACTION.g_szXML_NAME is an attribute of an action element, while the g_szXML_NAME of the
	 * other two classes are element tags.
	 */
	private static final class XML_PENLINKERS {
		private static final String g_szXML_NAME = "penlinkers";
		private static final String g_szXML_BOOKNAME = "bookname";
		private static final String g_szXML_BOOKID = "bookid";
	}

	private static final class XML_PAGEADDRESS {
		private static final String g_szXML_NAME = "pageaddress";
		private static final String g_szXML_PAGEADDRESS = "address";
	}

	private static final class XML_ACTION {
		private static final String g_szXML_ACTION = "action";
		private static final String g_szXML_LTX = "ltx";
		private static final String g_szXML_LTY = "lty";
		private static final String g_szXML_RBX = "rbx";
		private static final String g_szXML_RBY = "rby";
		private static final String g_szXML_CODE = "code";
		private static final String g_szXML_NAME = "name";
		private static final String g_szXML_LINK1 = "link1";
		private static final String g_szXML_LINK2 = "link2";
		private static final String g_szXML_LINK3 = "link3";
		private static final String g_szXML_LINK4 = "link4";
	}

	private String mBookId;
	private String mBookName;
	/**
	 * Address of the pageaddress element being walked. LoadActionItem copies it into every item,
	 * so it must be set before that page's actions are read.
	 */
	private String mPageAddress;
	/**
	 * Replaced with a new list by each LoadXmlDoc or Load call that finds a pageaddress element,
	 * and null until then.
	 */
	public PenlinkerElementList mPenlinkerElementList = null;

	/**
	 * Inner class holding the parsed items and the book name and id. getLists hands out the
	 * backing list itself, so changes made through it show up here.
	 */
	public class PenlinkerElementList {
		private ArrayList<PenlinkerDataInfo> m_PenlinkerList = null;

		private String mBookName;
		private String mBookId;

		public PenlinkerElementList() {
			m_PenlinkerList = new ArrayList<PenlinkerDataInfo>();
		}

		public ArrayList<PenlinkerDataInfo> getLists() {
			return m_PenlinkerList;
		}

		public boolean addItem(PenlinkerDataInfo pDinkItem) {
			return m_PenlinkerList.add(pDinkItem);
		}

		public int size() {
			return m_PenlinkerList.size();
		}

		public void setBookInfo(String bookName, String bookId) {
			mBookName = bookName;
			mBookId = bookId;
		}

		public String getBookName() {
			return mBookName;
		}

		public String getBookId() {
			return mBookId;
		}
	}

	public PenlinkerData() {

	}

	/**
	 * Reads bookid and bookname from the document root, then walks from the first pageaddress
	 * element. Returns false for a null document, when no pageaddress element exists, or when the
	 * walk is stopped or fails.
	 */
	public boolean LoadXmlDoc(Document xmlDoc, SerializeObject.StopObject stopObj) {
		if (D)Log.w(TAG, "[Penlinker] LoadXmlDoc() >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

		if (xmlDoc == null) {
			Log.e(TAG, "LoadXmlDoc() - invalid input parameter. xmlDoc is null");
			return false;
		}


		//get the first element root node 
		xmlDoc.getDocumentElement().normalize();
		Element rootElement = xmlDoc.getDocumentElement();
		if (rootElement == null)
			return false;

		if (D)Log.d(TAG, "[Penlinker] root element :" + rootElement.getNodeName());
		
		// Here the book attributes come from the root element, while Load reads them from the
		// first penlinkers element.
		mBookId = GetAttribute(rootElement, "bookid");
		mBookName = GetAttribute(rootElement, "bookname");
		
		// load penlinkers xml
		NodeList penlinkerlist = xmlDoc.getElementsByTagName(XML_PAGEADDRESS.g_szXML_NAME);
		
		if (penlinkerlist == null) {
			return false;
		}
		// Only the first pageaddress element is passed. Later ones at the same level are reached
		// as its siblings inside LoadActionItems.
		if (penlinkerlist.getLength() > 0) {
			mPenlinkerElementList = new PenlinkerElementList();
			Element node = (Element)penlinkerlist.item(0);
			// Items are added straight to mPenlinkerElementList. A null return (a stop or a bad
			// element) makes this method return false, although the items added so far stay.
			if (LoadActionItems(node, stopObj) == null) {
				if (D)Log.e(TAG, "[Penlinker] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
				return false;
			}
			if(mPenlinkerElementList != null) {
				mPenlinkerElementList.setBookInfo(mBookName, mBookId);
			} else {
				if (D)Log.e(TAG, "[Penlinker] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
				return false;
			}
		} else {
			return false;
		}

		if (D)Log.w(TAG, "[Penlinker] LoadXmlDoc() OK <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		return true;
	}

	boolean Load(File fnInput, SerializeObject.StopObject so) throws IOException {

		Document doc = this.LoadFile(fnInput);
		if (doc == null)
			return false;

		Element elemPenlinkerElementList = (Element) doc.getElementsByTagName(
				XML_PENLINKERS.g_szXML_NAME).item(0);
		// The book name and id come from the first penlinkers element anywhere in the file, not
		// necessarily the root.
		mBookName = GetAttribute(elemPenlinkerElementList, XML_PENLINKERS.g_szXML_BOOKNAME);
		mBookId = GetAttribute(elemPenlinkerElementList, XML_PENLINKERS.g_szXML_BOOKID);
		
		NodeList penlinkerlist = doc.getElementsByTagName(XML_PAGEADDRESS.g_szXML_NAME);

		if (penlinkerlist == null) {
			return false;
		}

		// load penlinkers xml
		if (penlinkerlist.getLength() > 0) {
			mPenlinkerElementList = new PenlinkerElementList();
			Element node = (Element)penlinkerlist.item(0);
			// The result is not checked, so a stop or a page without an address still ends in
			// true, with whatever items were added before it.
			LoadActionItems(node, so);

			if (mPenlinkerElementList != null) {
				mPenlinkerElementList.setBookInfo(mBookName, mBookId);
			} else {
				if (D)Log.e(TAG, "[Penlinker] LoadXmlDoc() return error <<<<<<<<<<<<<<<<<<<<<<<<<");
				return false;
			}
		} else {
			return false;
		}

		if (D)Log.w(TAG, "[Penlinker] LoadXmlDoc() OK <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		return true;
	}

	/**
	 * Walks node and its following siblings; so must not be null. A pageaddress element sets
	 * mPageAddress and recurses from its first action descendant. An action element becomes an
	 * item appended to mPenlinkerElementList, which must already exist. Other siblings, such as
	 * whitespace text nodes, are skipped. Returns null on a stop, a missing address or a failed
	 * add. Otherwise the list returned is always empty, since items go to the field, and callers
	 * only test it for null.
	 */
	PenlinkerElementList LoadActionItems(Element node, SerializeObject.StopObject so) {
		Node n = node;
		PenlinkerElementList list = new PenlinkerElementList();

		while (n != null && so.IsStop() == false) {
			if (n.getNodeName().equals(XML_PAGEADDRESS.g_szXML_NAME)) {
				Element nodePageAddrElement = (Element) n;
				mPageAddress = GetAttribute(nodePageAddrElement, XML_PAGEADDRESS.g_szXML_PAGEADDRESS);
				if(mPageAddress == null)
					return null;
				if (D)Log.d(TAG, "[Penlinker] PAGE ADDRESS : " + mPageAddress);
				// getElementsByTagName returns descendants in document order. With no action under
				// the page, item(0) is null and the recursion returns at once with an empty list,
				// unless stopped.
				NodeList actionlist = nodePageAddrElement.getElementsByTagName(XML_ACTION.g_szXML_ACTION);
				Element node2 = (Element)actionlist.item(0);
				// The walk then continues to this page's siblings, so each later page overwrites
				// mPageAddress before its own actions are read.
				list = LoadActionItems(node2, so);
				if(list == null)
					return null;
			}
			else if (n.getNodeName().equals(XML_ACTION.g_szXML_ACTION)) {
				PenlinkerDataInfo pDinkItem = new PenlinkerDataInfo();
				pDinkItem.m_pageAddress = mPageAddress;
				pDinkItem = LoadActionItem(((Element) n), so);
				if(pDinkItem == null)
					return null;
				
				if (D) Log.d(TAG, "[Penlinker]  P: " + mPageAddress +
						" LX: "+ pDinkItem.m_ltX +
						" LY: "+ pDinkItem.m_ltY +
						" RX: "+ pDinkItem.m_rbX +
						" RY: "+ pDinkItem.m_rbY +
						" CODE: "+ pDinkItem.m_code +
						" NAME: "+ pDinkItem.m_name +
						" L1: " + pDinkItem.m_link1 +
						" L2: " + pDinkItem.m_link2 +
						" L3: " + pDinkItem.m_link3);

				if(!mPenlinkerElementList.addItem(pDinkItem)) {
					Log.w(TAG, "[Penlinker] LoadActionItems() return null (4444)");
					return null;
				}
			}
			// next sibling.
			n = n.getNextSibling();
		}

		// The loop also exits when stopped, so this check turns a stop between nodes into null
		// rather than a partial success.
		if (so.IsStop()) {
			return null;
		}

		if (D)Log.w(TAG, "[Penlinker] LoadActionItems() <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		return list;
	}

	/**
	 * Builds one item from an action element's attributes; any other element gives null.
	 * Coordinates are cast from int to short, so values above 32767 wrap: 40000 becomes -25536.
	 */
	PenlinkerDataInfo LoadActionItem(Element node, SerializeObject.StopObject so) {
		PenlinkerDataInfo pDinkItem = new PenlinkerDataInfo();

		if (node.getNodeName().equals(XML_ACTION.g_szXML_ACTION)) {

			pDinkItem.m_pageAddress = mPageAddress;
			pDinkItem.m_ltX = (short) GetIntAttribute(node, XML_ACTION.g_szXML_LTX);
			pDinkItem.m_ltY = (short) GetIntAttribute(node, XML_ACTION.g_szXML_LTY);
			pDinkItem.m_rbX = (short) GetIntAttribute(node, XML_ACTION.g_szXML_RBX);
			pDinkItem.m_rbY = (short) GetIntAttribute(node, XML_ACTION.g_szXML_RBY);

			pDinkItem.m_code = GetAttribute(node, XML_ACTION.g_szXML_CODE);
			pDinkItem.m_name = GetAttribute(node, XML_ACTION.g_szXML_NAME);

			pDinkItem.m_link1 = GetAttribute(node, XML_ACTION.g_szXML_LINK1);
			pDinkItem.m_link2 = GetAttribute(node, XML_ACTION.g_szXML_LINK2);
			pDinkItem.m_link3 = GetAttribute(node, XML_ACTION.g_szXML_LINK3);

			return pDinkItem;
		}
		else	
			return null;
	}
}
