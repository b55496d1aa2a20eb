/*
 * Reads XML files with a pull parser in two ways. readItems collects the attributes of every
 * "item" element into one map per element. loadColors opens a file and hands the parser to
 * parseColors, which fills a caller-supplied map from each "color" element's first attribute value
 * to its parsed ARGB integer. Both swallow errors, returning null or false.
 */
package unnamed;

import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlColorReader {

	/**
	 * Element names that the two readers match.
	 */
	static String itemTag = "item" ; 
	static String colorTag = "color" ;
	/**
	 * 读取资源文件
	 */
	public static ArrayList<HashMap<String, String>> readItems(String filePath){
		// A missing file skips parsing and returns null, the same result as a parse error.
		File file = new File(filePath);
		if(file.exists()){
			ArrayList<HashMap<String, String>> items =  new ArrayList<HashMap<String, String>>() ;
			InputStream in =null;
			try {
				in = new FileInputStream(file);
				XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance() ;
					XmlPullParser parser = xmlPullParserFactory.newPullParser() ;
					parser.setInput(in, "utf-8");
					int eventType = parser.getEventType();
					String localName = "";
					while (eventType != XmlPullParser.END_DOCUMENT) {
						// getName returns null for non-tag events such as text, so the name check
						// below simply fails for them.
						localName = parser.getName();
					
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:

							if (itemTag.equals(localName)) {
								int attrSize = parser.getAttributeCount() ;
								HashMap<String, String> map = new HashMap<String, String>() ;
								for (int i = 0; i < attrSize; i++) {
									String name = parser.getAttributeName(i);
									String val = parser.getAttributeValue(i);
									// Attributes with empty values are left out, but the map is
									// still added even if nothing went in.
									if (val!=null&&val.length()>0) {
										map.put(name, val);
										System.out.println("#######name:"+name+" val:"+val);
										
									}
									
								}
								items.add(map) ;
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						case XmlPullParser.END_DOCUMENT:
							break;
						default:
							break;
						}
						eventType = parser.next();
					}
				
				// The list is returned from inside the try, and the finally block still closes the
				// stream afterwards.
				return items;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(in!=null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null ;
	}
	/**
	 * 读取颜色资源
	 */
	public static boolean loadColors(String filePath,HashMap<String, Integer>items){
		// A null path, a missing file or any exception gives false. A parse that runs to the end
		// gives true.
		if (filePath!=null) {
			File file = new File(filePath);
			if(file.exists()){
				InputStream in =null;
				try {
					in = new FileInputStream(file);
					XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance() ;
						XmlPullParser parser = xmlPullParserFactory.newPullParser() ;
						parser.setInput(in, "utf-8");
						return parseColors(parser, items) ;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(in!=null){
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return false ;
	}

	/**
	 * Walks the parser from its current event to the end of the document, writing into items as it
	 * goes. Entries stay in the map even if a later step fails, and repeated keys overwrite
	 * earlier ones.
	 */
	public static boolean parseColors(XmlPullParser parser,HashMap<String, Integer> items){
		if (parser!=null&&items!=null) {
			try {
				
				int eventType = parser.getEventType();
				String localName = "";
				while (eventType != XmlPullParser.END_DOCUMENT) {
					localName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:

						// 以第一个属性值为键, 标签文本为颜色值
						if (colorTag.equals(localName)) {
								// The first attribute's value is the key whatever that attribute's
								// name is.
								String name = parser.getAttributeValue(0) ;
								// nextText reads the element's text and leaves the parser on its
								// END_TAG, so the next() below moves past the element.
								String color = parser.nextText() ;
									if (color!=null&&color.length()>0) {
										
										System.out.println("#######name:"+name+" val:"+color);
										// parseColors turns "#RRGGBB" or "#AARRGGBB" into an ARGB
										// int. For example, "#FF0000" gives 0xFFFF0000.
										items.put(name, Color.parseColor(color));
										
									}
							
						}
						break;
					case XmlPullParser.END_DOCUMENT:
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				// True means the document was walked to its end, even if no color element was
				// found.
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
		
	}
}
