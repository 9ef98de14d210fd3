// Replacement for the maker's ScoreRecoverListner: the game's side of score backup and recovery.
package com.ts.social;

import org.json.JSONObject;
import org.xml.sax.Attributes;

public interface ScoreRecoverListner {

	void restoreJson(JSONObject json);

	JSONObject getBackupJson();

	boolean dataReceived();

	void xmlStartElement(TiddaService1.ParseDataSet parseDataSet, String namespaceURI, String localName, String qName,
			Attributes atts);

	void xmlEndElement(TiddaService1.ParseDataSet parseDataSet, String namespaceURI, String localName, String qName);
}
