package com.ibm.servlet.engine.srt;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.security.SecurityContext;
import com.ibm.ejs.sm.client.ui.NLS;
import com.ibm.servlet.engine.ServletEngine;
import com.ibm.servlet.engine.srp.ISRPConnection;
import com.ibm.servlet.engine.srt.http.HttpHeader;
import com.ibm.servlet.engine.srt.http.HttpInputStream;
import com.ibm.servlet.engine.srt.http.IProtocolHeader;
import com.ibm.servlet.util.ArrayEnumeration;
import com.ibm.servlet.util.IteratorEnumerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
* Implementation of the HttpServletRequest interface backed by an SRP
* connection.
*
*/

public class SRTServletRequest implements HttpServletRequest,IPrivateRequestAttributes,IExtendedRequest {

  private static NLS nls = new NLS("com.ibm.servlet.resources.ServletEngineNLS");
  private static final String COOKIE_HEADER_NAME   = "cookie";

  // Used in creationg reader.  We dont want two readers so we will sync on this.
  private Object _createReader = new Object();

  // Request Headers
  private IProtocolHeader _header = new HttpHeader();

  // Request Parameters... Only filled if getParameter is called
  private Hashtable       _parameters     = null;

  // This is the data transmitted by SRP
  private SRTInputStream _srtIn = new SRTInputStream();

  // This is the data seen by the servlet engine.. seperates content from headers.
  private HttpInputStream _in = new HttpInputStream();

  // This is only created when we are asked for the reader
  private BufferedReader _reader;

  // Has the request headers been put in to _header
  private boolean _headerPrepared;

  // WebGroup
  private WebGroup _webgroup;

  private static TraceComponent tc = Tr.register(SRTServletRequest.class.getName(), "Servlet_Engine");

  // Connection Context... This can only be used by code in this class.
  // This reference will be changed on a re-use.
  private SRTConnectionContext _connContext;
  private Hashtable _privateAttributes = null;

  //cached for getCookies object
  private Cookie[] cookies = null;
  private boolean cookiesParsed = false;

  // request attributes
  private HashMap _attributes = new HashMap();
  //cached for getLocales()
  private Vector _locales;
  
  private boolean _gotReader = false;
  private boolean _gotInputStream = false;

  // stands in for attributes set to null
  private static final Object NULL_ATTRIBUTE_VALUE = new Object();

  private Stack propertyContext = new Stack(); // to hold modified request parameters

  /**
   * Creates a request bound to the given connection context.
   */
  public SRTServletRequest(SRTConnectionContext connContext) {
    if(tc.isEntryEnabled()) {
      Tr.entry(tc,"Constructor");
    }
    _privateAttributes = new Hashtable();
	_connContext = connContext;

	_webgroup = connContext.getWebGroup();
	if(tc.isEntryEnabled()) {
	  Tr.exit(tc,"Constructor");
	}
  }

  private boolean cookiesSupported() {
	if(getHeader(COOKIE_HEADER_NAME) != null) {
	  return true;
	}
	else {
	  return false;
	}
  }

  public Object getPrivateAttribute(String name){
	 return _privateAttributes.get(name);
  }

  public Enumeration getPrivateAttributeNames(){
	return _privateAttributes.keys();
  }

  public void setPrivateAttribute(String name,Object attribute){
	_privateAttributes.put(name,attribute);
  }

  public String getAuthType() {
    if(SecurityContext.isSecurityEnabled()) {
      // With security enabled the value comes only from the "AUTH_TYPE" private attribute, and is
      // null if that attribute was never set.
      return (String)getPrivateAttribute("AUTH_TYPE");
    }
    else {
      return getSRPConnection().getAuthType();
    }
  }

  public String getCharacterEncoding() {
	if (ServletEngine.getServletEngineMode() == 1){
		return _connContext.getCharacterEncoding(true);
	}
	else{
		return _connContext.getCharacterEncoding(false);
	}
  }

  public void setCharacterEncoding(String encoding) {
    Tr.entry(tc, "setCharacterEncoding: " + encoding );
	_connContext.setCharacterEncoding(encoding); 
	Tr.exit(tc, "setCharacterEncoding: " + encoding);
  }

  public int getContentLength() {
    return getSRPConnection().getContentLength();
  }

  public String getContentType() {
    return getSRPConnection().getContentType();
  }

  public Cookie[] getCookies() {
    if(!_headerPrepared) {
      prepareHeader();
    }
	// A separate flag is kept because the parsed result may itself be null, and that result is
	// cached as well.
	if(!cookiesParsed){
		cookies = CookieHandler.getCookies(_header);
		cookiesParsed = true;
	}
	return cookies;
  }

  public long getDateHeader(String name) {
    if(!_headerPrepared) {
      prepareHeader();
    }
    return _header.getDateField(name);
  }

  public String getHeader(String name) {
    if(!_headerPrepared) {
      prepareHeader();
    }
    return _header.getField(name);
  }

  public Enumeration getHeaderNames() {
    if(!_headerPrepared) {
      prepareHeader();
    }
    return _header.getFieldNames();
  }

  public int getIntHeader(String name) {
    if(!_headerPrepared) {
      prepareHeader();
    }
    return _header.getIntField(name);
  }

  public String getMethod() {
    return getSRPConnection().getMethod();
  }

  public String getParameter(String name) {
    if(_parameters == null) {
      parseParameters();
    }
	// Returns only the first value of a repeated parameter. getParameterValues returns all of
	// them.
	String[] values = (String[]) _parameters.get(name);
	if(values != null && values.length > 0){
		return values[0];
	}
	else{
		return null;
	}
  }

  public Enumeration getParameterNames() {
    if(_parameters == null) {
      parseParameters();
    }
    return _parameters.keys();
  }

  public String[] getParameterValues(String name) {
    if(_parameters == null) {
      parseParameters();
    }
	return (String[])_parameters.get(name);
  }

  public String getPathInfo() {
    // Not Yet Implemented
    return null;
  }

  public String getPathTranslated() {
    String pathInfo = getPathInfo();
	if (pathInfo == null) return null;
	else return _webgroup.getRealPath(pathInfo);
  }

  public String getProtocol() {
    return getSRPConnection().getProtocol();
  }

  public String getQueryString() {
    return getSRPConnection().getQueryString();
  }
  
  public boolean readerObtained() {
	return _gotReader;
  }

  public boolean inputStreamObtained() {
	return _gotInputStream;
  }

  public ServletInputStream getInputStream() throws IOException {
	// The stream and the reader are mutually exclusive. Whichever is obtained first blocks the
	// other until it is released.
	if(_gotReader) {
      throw new IllegalStateException(nls.getString("Reader.already.obtained","Reader already obtained"));
	}
	_gotInputStream = true; 
    return _in;
  }

  public BufferedReader getReader()
    throws UnsupportedEncodingException, IOException {
	if(_gotInputStream) {
	  throw new IllegalStateException(nls.getString("InputStream.already.obtained","Input Stream already obtained"));
	}
	// Creating the reader under this lock means concurrent callers share one reader over _in.
	synchronized(_createReader){
      if(_reader == null) {
		_gotReader = true;
		String encoding = getCharacterEncoding();
	   	// With no character encoding, InputStreamReader uses the platform default charset.
	   	if(encoding == null) {
		  _reader = new BufferedReader(new InputStreamReader(_in));
	    }
	   	else {
		  _reader = new BufferedReader(new InputStreamReader(_in,encoding));
		}
      }
    }
    return _reader;
  }

  public void releaseInputStream(){
	if(_gotInputStream){
		_gotInputStream = false;
	}
  }

  public  void	releaseReader(){
	if(_gotReader){
		_gotReader = false;
	}
  }
  
  public String getRealPath(String name) {
    return _webgroup.getRealPath(name);
  }

  public String getRemoteAddr() {
    return getSRPConnection().getRemoteAddr();
  }

  public String getRemoteHost() {
    return getSRPConnection().getRemoteHost();
  }

  public String getRemoteUser() {
    if(SecurityContext.isSecurityEnabled()) {
      return SecurityContext.getName();
    }
    else {
      return getSRPConnection().getRemoteUser();
    }
  }

  public String getRequestedSessionId() {
      return _connContext.getSessionAPISupport().getRequestedSessionId();
  }

  public String getRequestURI() {
    return _connContext.getRequestURI();
  }

  public String getScheme() {
    return getSRPConnection().getScheme();
  }

  public String getServerName() {
    return getSRPConnection().getServerName();
  }

  public int getServerPort() {
    return getSRPConnection().getServerPort();
  }

  public String getServletPath() {
    // Not Yet Implemented
    return null;
  }

  /**
   * Returns the session, creating one if needed.
   */
  public HttpSession getSession() {
    return getSession(true);
  }

  /**
   * Returns the session from the connection context's session support,
   * creating one only if create is true.
   */
  public HttpSession getSession(boolean create) {
 
	return _connContext.getSessionAPISupport().getSession(create);
  }

  public boolean isRequestedSessionIdFromCookie() {
    return _connContext.getSessionAPISupport().isRequestedSessionIdFromCookie();
  }

  public boolean isRequestedSessionIdFromUrl() {
    return isRequestedSessionIdFromURL();
  }

  public boolean isRequestedSessionIdFromURL() {
    return _connContext.getSessionAPISupport().isRequestedSessionIdFromURL();
  }

  public boolean isRequestedSessionIdValid() {
    return _connContext.getSessionAPISupport().isRequestedSessionIdValid();
  }

  /**
   * This method parses the parameters for use with getParameter(...)
   * For GET the query string is parsed; for a POST with content type
   * x-www-form-urlencoded the body is parsed and merged with the query string.
   */
  private synchronized void parseParameters() {
    if(tc.isEntryEnabled()) {
      Tr.entry(tc,"parseParameters");
    }
	if(_parameters == null) { 
	  try {
		// Lowercased so "GET" and "get" both match. Methods other than GET and POST yield no
		// parameters.
		String method = getMethod().toLowerCase();
	   	if(method.equals("get")) {
		  String queryString = getQueryString();
   		  // A query string without '=' is treated as having no parameters.
   		  if(queryString != null && queryString.indexOf("=") != -1){
			_parameters = HttpUtils.parseQueryString(getQueryString(),getCharacterEncoding());
		  }
	    }
	  	else if(method.equals("post")) {
		  String contentType = getContentType();
		  if(contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
  		    Hashtable tmpQueryParams = null;
			// Query-string pairs are parsed before the body is read and then put over the body
			// parameters. A key in both keeps only the query value: body a=1 and query a=2 give
			// a=["2"].
			if ((getQueryString() != null) && ((getQueryString().indexOf("=")) != -1))
				tmpQueryParams  = HttpUtils.parseQueryString(getQueryString(),getCharacterEncoding());
			_parameters = HttpUtils.parsePostData(getContentLength(),getInputStream(),getCharacterEncoding());
			// Clears the stream flag set by getInputStream, so the servlet can still call
			// getReader afterwards.
			releaseInputStream();
			if ((_parameters!= null) && (tmpQueryParams != null))
			{
				Enumeration enumeration = tmpQueryParams.keys();
				while (enumeration.hasMoreElements())
				{
					 Object  key = enumeration.nextElement();
					_parameters.put(key, tmpQueryParams.get(key));
				}
			}
		  } 
		} 
      }
	  catch(IOException e) {
		Tr.error(tc,"Error.Parsing.Parameters",e);
      }
	  // The servlet already holds the reader, so the body is not parsed.
	  catch(IllegalStateException e) {
		Tr.error(tc,"Error.Parsing.Parameters",e);
      }
	  // An empty table is stored even after a failure, so later calls see a non-null _parameters
	  // and do not parse again.
	  if(_parameters == null) {
	    _parameters = new Hashtable();
      }
    }
    if(tc.isEntryEnabled()) {
      Tr.exit(tc,"parseParameters");
    }
  }

  public void setHeader(String name,String value) {
    if(tc.isEntryEnabled()) {
      Tr.entry(tc,"setHeader",name);
    }
    // Headers from the connection are loaded first, so the value set here overrides the original
    // rather than being overwritten by a later load.
    if(!_headerPrepared) {
      prepareHeader();
    }
    _header.setField(name,value);
	if(tc.isEntryEnabled()){
	  Tr.exit(tc,"setHeader");
	}
  }

  /**
   * Check to see if prepareHeader has been called.  If not then
   * fill the header field table with headers from the SRP connection.
   */
  public void prepareHeader() {
	if(tc.isEntryEnabled()){
	  Tr.entry(tc,"prepareHeader");
	}
	if(!_headerPrepared){
	  // it's possible that the SRP connection could try to get the
	  // header while we're doing this.
	  synchronized(_header){
        String headerNames[]    = getSRPConnection().getHeaderNames();
        String headerValues[]   = getSRPConnection().getHeaderValues();
        // Names and values are parallel arrays; the value at each index belongs to the name at the
        // same index.
        for (int i = 0; i < headerNames.length; i++){
          _header.setField(headerNames[i], headerValues[i]);
        }
      }
    }
    // Set even when the block above was skipped. The flag is what the getters check before calling
    // here.
    _headerPrepared = true;
	if(tc.isEntryEnabled()) {
      Tr.exit(tc,"perpareHeader");
    }
  }

  /**
   * Returns the SRP connection of the connection context.
   */
  private ISRPConnection getSRPConnection() {
	return _connContext.getSRPConnection();
  }

  /**
   * Initializes the input streams of this request for a new request
   * on the SRP connection.
   */
  public void initForNextRequest() {
	if(tc.isEntryEnabled()) {
      Tr.entry(tc,"initForNextRequest");
    }
	// The SRT stream must be bound to the current connection before _in is initialized over it.
	_srtIn.init(getSRPConnection());
	try {
	  _in.init(_srtIn);
    }
	catch(IOException e) {
      // The failure is logged and not thrown, so the request continues with the stream as it
      // stands.
      Tr.error(tc,"Error Initializing for Next Request",e);
    }
	if(tc.isEntryEnabled()) {
      Tr.exit(tc,"initForNextRequest");
    }
  }

  /**
   * This method finishes this request by reading any remaining content
   * and clearing everything that must be refreshed for each new request.
   */
  public void finish() throws ServletException {
	// Drains any unread body and then resets all per-request state so this object can serve the
	// next request on the same connection.
	if(tc.isEntryEnabled()) {
      Tr.entry(tc,"finish");
    }

	IOException ie = null;
	try{
	  int length = getContentLength();
	  if(length > 0){ 
	    // Both flags are cleared first because getInputStream throws if a reader was handed out;
	    // this lets the drain run even after the servlet used getReader.
	    releaseInputStream(); 
		releaseReader(); 
		byte[] buf = new byte[255];
		InputStream in = getInputStream();
		int rc = in.read(buf);
		while (rc != -1) {
		  rc = in.read(buf); 
		}
		_in.close();
	  }
	}
	catch(IOException e) {
	  Tr.error(tc,"IO.Error",e);
	  // The error is kept rather than thrown so the cleanup below always runs; it is rethrown
	  // wrapped in a ServletException only after the state is reset.
	  ie = e;
	}

    // Finish up this request.
	_header.clear();
	_parameters = null;
	_srtIn.reset();
	_reader = null;
	// Cleared together with _header so the next header lookup reloads from the SRP connection
	// instead of seeing an empty table as already prepared.
	_headerPrepared = false;
	_privateAttributes.clear();

	//cleanup attributes and locales for this request
	_attributes.clear();
	_locales = null;
	_gotInputStream = false;
	_gotReader = false;
	cookies = null;
	cookiesParsed = false;
	if(ie!=null) {
	  if(tc.isEntryEnabled()) {
		Tr.exit(tc,"finish"); 
	  }
	  throw new ServletException(nls.getString("Error.occured.while.finishing.request","Error occured while finishing request"),ie);
	}

	if(tc.isEntryEnabled()) {
      Tr.exit(tc,"finish");
    }
  }

  public Object getAttribute(String name) {
	if(tc.isEntryEnabled()) {
	  Tr.entry(tc,"getAttribute",name);
    }
	
	//First look in SRT hashmap
    Object obj = _attributes.get(name);
			// Else look on SRP connection
			if (obj == null)
			{
			  if(tc.isDebugEnabled())  
			  {
				Tr.debug(tc,"Getting Attribute From SRP Connection");
			  }
			  obj = _connContext.getAttribute(name);
			}
			// A name set to null holds this marker, so it hides any value of the same name in the
			// connection context and is still reported as null.
			if ((obj != null) && (obj.equals(NULL_ATTRIBUTE_VALUE))) //obj could have been a real null, handle it here
			{
			  obj = null;
			}
			if(tc.isEntryEnabled()) {
			  Tr.exit(tc,"getAttribute");
			}
			return obj;
  } //getAttribute

  public Enumeration getAttributeNames() {
	//Treat only ones in the SRT context for now.
	return new IteratorEnumerator((_attributes.keySet()).iterator());
  }

  public void setAttribute(String name,Object o){	
	if(tc.isEntryEnabled()) {
	  Tr.entry(tc,"setAttribute",name);
	}
	// Store in SRT local hashMap
	if (o == null){
		o = NULL_ATTRIBUTE_VALUE;
	}
	_attributes.put(name, o);

	if(tc.isEntryEnabled()) {
	  Tr.exit(tc,"setAttribute"); 
    }
  }

  public void removeAttribute(String name){
	// Removes only the local entry. A value of the same name in the connection context becomes
	// visible again through getAttribute.
	if (_attributes.containsKey(name)){
		_attributes.remove(name);
	}
  }

  public Locale getLocale() {
	if(_locales == null){
	  processLocales();
	}
	// Expects processLocales to leave at least one entry; the first one is returned.
	return((Locale)_locales.elementAt(0));
  }

  public Enumeration getLocales() {
	if(_locales == null){
	  processLocales();
	}
	return(_locales.elements());
  }

  /**
   * Process Locale Data
   * This will take the actual locale data and fill it in for the getLocales request
   */
  protected void processLocales(){
	_locales = SRTRequestUtils.getLocales(this);
  }//processLocales

  public boolean isSecure() {
	// The scheme comparison ignores case, so "HTTPS" counts as secure.
	if(getScheme().equalsIgnoreCase("https")) {
	  return(true);
	}
	else {	
	  return(false);
	}
  }

  public RequestDispatcher getRequestDispatcher(String path) {
	return null;
  }

  public Enumeration getHeaders(String name) {
	if(!_headerPrepared){
	  prepareHeader();
    }
	String[] headers = _header.getFields(name);
	return (new ArrayEnumeration(headers));
  }

  public String getContextPath() {
	return "";
  }

  public boolean isUserInRole(String role) {
	return false;
  }

  public Principal getUserPrincipal() {
	return null;
  }

// *************** Begin Merge Parameters Support ***********************  
  
/**
 * This method will add the given value, String additionalQueryString, to the
 * capability to process URL parameters in getParameter methods. It will do a 
 * simple add of values to an existing parameter with the same name. If no such
 * parameter exists, then a new parameter is created.
 * @param additionalQueryString
 *
 */
  public synchronized void setAdditionalQueryString(String additionalQueryString)
  {
	//do not change anything if additional QueryString is null.
	if(additionalQueryString == null){
		return;
	}
	//if _parameters has not been parsed then parse state again - need for setAddilionalQueryString called first case.
	
	if(_parameters == null)
	{
		try
		{ 
			parseParameters();
		}
		catch (Exception e)
		{}
	}
	
	// A malformed query string throws IllegalArgumentException to the caller, as getParameter does.
	Hashtable additonalParameters = HttpUtils.parseQueryString(additionalQueryString,getCharacterEncoding());

	if(additonalParameters==null || additonalParameters.isEmpty())
    {
        return;
    }
	// Only reached if parsing left nothing, in which case the added parameters become the whole
	// table.
	if (_parameters == null)
	{
		_parameters = additonalParameters;
		return;
	}
	Enumeration listOfParameterNames = additonalParameters.keys();
	if (listOfParameterNames == null)
	{
        return;
	}
	
	
	//process each paramter in the list of paramenters
	String currentParameterName = null;
	while(listOfParameterNames.hasMoreElements())
	{
		currentParameterName = (String)listOfParameterNames.nextElement();
		if(currentParameterName == null)
		{
			continue;
		}
		
		// A name not yet present is added with its new values as they are.
		if (!(this._parameters).containsKey(currentParameterName))
		{
			//just add new paramter to orginal list
			
			String [] newValues = (String [])additonalParameters.get(currentParameterName);
			if(newValues != null)
			{
				this._parameters.put(currentParameterName, newValues);
			}
			continue;
		}	
		
		String [] oldValues = (String [])this._parameters.get(currentParameterName);
		String [] newValues = (String [])additonalParameters.get(currentParameterName);
		int oldValuesParameterListSize = 0;
		int newValuesParameterListSize = 0;
		if (oldValues == null)
		{
			if(newValues != null)
			{
				this._parameters.put(currentParameterName, newValues);
			}
			continue;
		}
		else if (newValues == null)
		{
			//just continue
			continue;
		}
		else
		{
			oldValuesParameterListSize = oldValues.length;
			newValuesParameterListSize = newValues.length;
			
			//combine old new and new values together
			int combinedValuesListSize = oldValuesParameterListSize+newValuesParameterListSize;
			
			String [] combinedValues = new String[combinedValuesListSize];
			int combinedValuesIndex = 0;
			//do new values first
			
			for(int newValuesIndex = 0; newValuesIndex < newValuesParameterListSize; newValuesIndex++)
			{
				if(newValues[newValuesIndex] != null)
				{
					combinedValues[combinedValuesIndex++]= newValues[newValuesIndex];
				}
			}
			for(int oldValuesIndex = 0; oldValuesIndex < oldValuesParameterListSize; oldValuesIndex++)
			{
				if(oldValues[oldValuesIndex] != null)
				{
					combinedValues[combinedValuesIndex++]= oldValues[oldValuesIndex];
				}
			}
			
			//add these values to the _parameters hash table
			
			this._parameters.put(currentParameterName, combinedValues);
			continue;
		}
	}
    return;
}
/**
 * Restores the parameter context for this request.
 */
public synchronized void restoreParameterContext() {
	// With nothing saved, the parameters are dropped so the next access parses them again from the
	// request.
	if (propertyContext.isEmpty()) {
		if (_parameters != null) {
			_parameters.clear();
			_parameters = null;
		}
		return;
	}
	_parameters = (Hashtable) propertyContext.pop();
}
/**
 * Saves the parameter context for this request.
 */
public synchronized void saveParameterContext() {
	if (_parameters == null) {
		try {
			parseParameters();
		} catch (Exception e) {
			// If parsing fails, an empty table is still pushed so each save stays paired with a
			// later restore.
			propertyContext.push(new Hashtable(1));
			return;
		}
	}
	if (_parameters != null) {
		// A clone is pushed so later merges into _parameters do not change the saved copy. The
		// merge puts new arrays rather than changing existing ones, so the shallow copy is enough.
		propertyContext.push(_parameters.clone());
	}
}
// *************** End Merge Parameters Support ***********************  



}
