package com.ibm.servlet.engine;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.engine.oselistener.api.IRunnableThreadPool;
import com.ibm.servlet.engine.oselistener.api.ISQEventListener;
import com.ibm.servlet.engine.oselistener.api.ISQInitData;
import com.ibm.servlet.engine.oselistener.api.SQEventImp;
import com.ibm.servlet.engine.oselistener.outofproc.OutOfProcServerQueue;
import com.ibm.servlet.engine.oselistener.serverqueue.SQConnectionEventSource;
import com.ibm.servlet.engine.srp.ISRPConnection;
import com.ibm.servlet.engine.srt.SRTConnectionContext;
import com.ibm.servlet.engine.srt.SRTServletRequest;
import com.ibm.servlet.engine.srt.WebGroup;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;

/**
 * The servlet engine: its mode, from the system property
 * com.ibm.servlet.engine.mode (0 when unset), and its start, which serves
 * the events of the server queue.
 */
public class ServletEngine implements ISQEventListener {

    private static TraceComponent tc = Tr.register(ServletEngine.class.getName(), "Servlet_Engine");

    private WebGroup _webGroup = new WebGroup(".");
    private int _served;

    /**
     * Returns the engine mode; mode 1 gives requests ISO-8859-1 when no
     * encoding is set.
     */
    public static int getServletEngineMode() {
	return Integer.getInteger("com.ibm.servlet.engine.mode", 0).intValue();
    }

    /**
     * Posts each request file into the server queue, prints a line for each
     * event, and closes the event source once every request has had its event.
     */
    public static void main(String[] args) throws Exception {
	byte[][] requests = new byte[args.length][];
	for (int i = 0; i < args.length; i++) {
	    File file = new File(args[i]);
	    requests[i] = new byte[(int)file.length()];
	    DataInputStream in = new DataInputStream(new FileInputStream(file));
	    in.readFully(requests[i]);
	    in.close();
	}
	OutOfProcServerQueue queue = new OutOfProcServerQueue();
	SQConnectionEventSource source = new SQConnectionEventSource(queue,
	    new ISQInitData() {
		public int getMaxServiceConcurency() { return 2; }
	    },
	    new IRunnableThreadPool() {
		public void executeRunnable(Runnable runnable) { new Thread(runnable).start(); }
	    });
	ServletEngine engine = new ServletEngine();
	source.addListener(engine);
	for (int i = 0; i < requests.length; i++)
	    queue.post(requests[i]);
	synchronized (engine) {
	    while (engine._served < requests.length)
		engine.wait();
	}
	source.close();
    }

    /**
     * Serves a service or run-servlet event and prints its method, URI and
     * parameters; disposes a translate-error event; prints a queue error.
     */
    public void notifyEvent(SQEventImp event) {
	if (tc.isEntryEnabled())
	    Tr.entry(tc, "notifyEvent");
	int type = event.getEventType();
	StringBuffer line = new StringBuffer(type == 1 ? "service" : type == 2 ? "run-servlet" : type == 3 ? "translate-error" : "queue-error");
	if (type == 4)
	    line.append(' ').append(event.getData());
	else {
	    try {
		if (type != 3)
		    serve((ISRPConnection)event.getData(), line);
	    }
	    catch (Exception e) {
		line.append(" failed: ").append(e);
	    }
	    finally {
		event.dispose();
	    }
	}
	System.out.println(line);
	synchronized (this) {
	    if (type != 4)
		_served++;
	    notifyAll();
	}
	if (tc.isEntryEnabled())
	    Tr.exit(tc, "notifyEvent");
    }

    private void serve(ISRPConnection connection, StringBuffer line) throws Exception {
	SRTServletRequest request = new SRTServletRequest(new SRTConnectionContext(_webGroup, connection));
	request.initForNextRequest();
	line.append(' ').append(request.getMethod()).append(' ').append(request.getRequestURI());
	for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
	    String name = (String)names.nextElement();
	    String[] values = request.getParameterValues(name);
	    line.append(' ').append(name).append('=').append(values[0]);
	    for (int i = 1; i < values.length; i++)
		line.append(',').append(values[i]);
	}
	request.finish();
    }
}
