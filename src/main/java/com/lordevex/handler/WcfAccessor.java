/*
 * Sends calls to a SOAP 1.1 web service through one process-wide instance, created lazily with
 * double-checked locking. A configuration must first be set through init. getJsonFronNet then
 * builds the request with SoapObjectCreater from the configured namespace and JSON method
 * description. LoadResult posts that request to the configured URL and returns the first property
 * of the response body as a string. unInit clears the configuration so that init can set a new
 * one.
 */
package com.lordevex.handler;

import android.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WcfAccessor {

	private static final String TAG = WcfAccessor.class.getSimpleName();
	private static final String ERROR_CONFIG_WITH_NULL = "WcfAccessor configuration can not be null";
	private static final String ERROR_INIT_CONFIG_WITH_NULL = "WcfAccessor configuration can not be initialized with null";
	private static final String WARNING_RE_INIT_CONFIG = "Try to initialize WcfAccessor which had already been initialized before. ";

	/**
	 * Being volatile lets the unlocked null check in getInstance see a fully constructed instance.
	 */
	private volatile static WcfAccessor instance;
	
	public static class WcfConfiguration{
		public String nameSpace;
		public String url;
		public String soap_action;
		public int time_out;
		public String wcf_json;
		public WcfConfiguration(String nameSpace, String url, String soap_action, int time_out, String wcf_json){
			this.nameSpace = nameSpace;
			this.url = url;
			this.soap_action = soap_action;
			this.time_out = time_out;
			this.wcf_json = wcf_json;
		}
	}
	
	/**
	 * Wcf的配置信息
	 */
	private WcfConfiguration configuration;

	public static WcfAccessor getInstance() {
		if (instance == null) {
			synchronized (WcfAccessor.class) {
				if (instance == null) {
					instance = new WcfAccessor();
				}
			}
		}
		return instance;
	}

	private WcfAccessor() {
	}

	/**
	 * 初始化WcfAccessor的唯一方法，否则调用getJsonFronNet时将会抛出IllegalArgumentException；
	 * 已初始化过时只记录警告，不替换配置
	 */
	public synchronized void init(WcfConfiguration configuration) {
		if (configuration == null) {
			throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
		}
		if (this.configuration == null) {
			this.configuration = configuration;
		} else {
			Log.e(TAG, WARNING_RE_INIT_CONFIG);
		}
	}

	/**
	 * Returns the configuration passed to {@link #init(WcfConfiguration)}, or null
	 */
	public synchronized WcfConfiguration getWcfConfiguration() {
		return configuration;
	}

	/**
	 * Clears the configuration; {@link #init(WcfConfiguration)} may be called again afterwards.
	 */
	public synchronized void unInit() {
		configuration = null;
	}
	
	/**
	 * Needs a configuration set by init, because url, time_out and soap_action are read here
	 * without a null check. The SOAP action is soap_action followed by methodName; for example,
	 * "ns/" and "Login" give "ns/Login".
	 */
	public String LoadResult(SoapObject soapObject, String methodName)throws IOException,
	XmlPullParserException, Exception {
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		// c#写的服务必须设置这个
		envelope.dotNet = true;

		envelope.setOutputSoapObject(soapObject);

		HttpTransportSE trans = new HttpTransportSE(configuration.url, configuration.time_out);
		trans.debug = true;
		trans.call(configuration.soap_action+methodName, envelope);

		SoapObject object = (SoapObject) envelope.bodyIn;

		// Only the first property of the response is read, and the cast above expects the body to
		// come back as a SoapObject.
		return object.getProperty(0).toString();
	}
	
	public String getJsonFronNet(Object[] parameters, String methodName)
			throws Exception {
		if (configuration == null) {
			throw new IllegalArgumentException(ERROR_CONFIG_WITH_NULL);
		}

		// A mismatch between the argument count and the described parameters surfaces here as an
		// IllegalArgumentException from SoapObjectCreater.
		SoapObject soapObject = SoapObjectCreater.create(configuration.nameSpace, methodName, parameters, configuration.wcf_json);
		
		return LoadResult(soapObject, methodName);
	}
	
}
