/*
 * Builds a ksoap2 request object for one web-service method. The method's parameter names and
 * types are read from a JSON description keyed by method name. The caller's positional arguments
 * are then added as properties in that declared order, each converted by its declared type.
 */
package com.lordevex.handler;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class SoapObjectCreater {
	private final static String TAG = SoapObjectCreater.class.getSimpleName();
	
	/*创建调用方法和helper层的方法相对应的SoapObject*/
	public static SoapObject create(String nameSpace, String methodName, Object[] parameters, String wcf_json){
		SoapObject soapObject = new SoapObject(nameSpace, methodName);
		
		// The map's insertion order fixes which argument pairs with which name; if parsing fails,
		// the result holds only the entries read so far, possibly none.
		LinkedHashMap<String, String> map = serviceJsonParser(methodName, wcf_json);
		
		addParameters(soapObject, map, parameters);
		
		return soapObject;
	}
	
	private static LinkedHashMap<String, String> serviceJsonParser(String methodName, String wcf_json){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		try {
			JSONObject methods = new JSONObject(wcf_json);
			JSONArray paramArray = methods.getJSONArray(methodName);
			
			for( int i = 0; i < paramArray.length(); i++ ){
				JSONObject paramObj = paramArray.getJSONObject(i);
				String paramType = paramObj.getString("paramType");
				String paramName = paramObj.getString("paramName");
				System.out.println(paramName+"--------"+paramType);
				// A repeated paramName keeps its first position but takes the later type, so the
				// map, and with it the expected argument count, shrinks by one.
				map.put(paramName, paramType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		return map;
	}
	
	private static void addParameters(SoapObject soapObject, LinkedHashMap<String, String> map, Object[] parameters){
		// A count mismatch throws, so the caller sees it as a failed call.
		if( map.size() != parameters.length ){
			throw new IllegalArgumentException(map.size() + " parameters expected, " + parameters.length + " given");
		}
		int i = 0;
		
		// Example: a description [{user,string},{age,int}] with arguments {"a", "42"} adds
		// user="a" and then age=42. A type other than string, int or base64Binary adds nothing for
		// its slot, as does an int that fails to parse.
		for( String key : map.keySet() ){
			if( parameters[i] == null ){
				soapObject.addProperty(key, parameters[i]);
			}else{
				String typeName = map.get(key);
				if( typeName.equals("string") ){
					soapObject.addProperty(key, parameters[i].toString());
				}
				
				if( typeName.equals("int") ){
					try {
						int parameter = Integer.valueOf(parameters[i].toString());
						soapObject.addProperty(key, parameter);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				if( typeName.equals("base64Binary") ){
					soapObject.addProperty(key, parameters[i].toString());
				}
			}
			
			i++;
		}
	}
}
