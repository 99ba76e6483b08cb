/*
 * Reads the bundled resource /assets/TopBrands.xml with a pull parser and turns each Brand element
 * into a Brand object. The brandname and brandpath children fill in name and path. The list is
 * created at START_DOCUMENT and grows each time a Brand element closes. Parse and I/O errors are
 * printed, and the method then returns whatever was collected, or null if START_DOCUMENT was never
 * reached.
 */
package in.findable.india.android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TopBrandData extends Brand {
	
	
	
	public List<Brand> TopBrand() {
		
		List<Brand> topbrands=null;
		Brand currentbrand= null;
		InputStream inputStream = null;
		try {
			String tagName;

			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			inputStream = TopBrandData.class.getResourceAsStream("/assets/TopBrands.xml");

	        // With namespace processing off, getName returns the tag name as written, including
	        // any prefix.
	        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	        parser.setInput(inputStream, null);
	        
	        int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				
				switch(eventType){
				
				case XmlPullParser.START_DOCUMENT:
					topbrands= new ArrayList<Brand>();
					break;
					
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Tag names are compared without regard to case, so "BRAND" and "brand" both
					// start a new entry.
					if(tagName.equalsIgnoreCase("Brand")) {
						currentbrand = new Brand();
					} else if(currentbrand != null) {
						// Child tags seen before the first Brand element are ignored because
						// currentbrand is still null.
						if(tagName.equalsIgnoreCase("brandname")) {
							// nextText returns the element's text and leaves the parser on its end
							// tag, so the next() call below moves past it.
							currentbrand.name = parser.nextText();
						}
						
						else if (tagName.equalsIgnoreCase("brandpath")) {
							currentbrand.path = parser.nextText();	                    }
					}
					break;
					
				case XmlPullParser.END_TAG:
					// A brand is added to the list only when its closing tag is reached.
					if(parser.getName().equalsIgnoreCase("Brand") && currentbrand != null) {
						topbrands.add(currentbrand);
					}
				}
				
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return topbrands;
	}	
}
