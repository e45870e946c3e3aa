/*
 * Runs worker loops that pull message ids from a native server queue, turn each id into a message,
 * and hand it to listeners as an event: run-servlet, service, translation error or queue failure.
 * The constructor submits the loops to a thread pool, and each SelectRunnable repeats id fetch,
 * translation and notification until the queue fails. A successfully dispatched message is
 * released later, when its event is disposed and calls back notifyDisposal. Subclasses supply
 * getOseConnection to attach the connection data to each event.
 */
package com.ibm.servlet.engine.oselistener.serverqueue;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.engine.oselistener.api.IDisposalListener;
import com.ibm.servlet.engine.oselistener.api.IDisposalSource;
import com.ibm.servlet.engine.oselistener.api.IRunnableThreadPool;
import com.ibm.servlet.engine.oselistener.api.ISQInitData;
import com.ibm.servlet.engine.oselistener.api.IServerQueue;
import com.ibm.servlet.engine.oselistener.api.SQEventImp;
import com.ibm.servlet.engine.oselistener.outofproc.ServerQueueException;

import java.util.Vector;

/**
   Handle messages from the server queue. 
 	================================================================================
    Method         	Description
	--------------  ------------------------------------------------
	Public
    close()         Stop!
	Package
	---------
	getOseConnection()  			Abstract! Sets the connection of a queue message into an event.
	================================================================================

*/
abstract class SQWrapperEventSource extends SQEventSource {

	/**
	 * Holds the message, servlet part, id and state of the last dispatched message; it is passed
	 * with the event so notifyDisposal can release the right queue entry.
	 */
	class MessageParams{
		long message;
		long servletPart;
		long id;
		int threadState;
	}

	class SelectRunnable implements Runnable, IDisposalListener
	{
		/**
		 * State codes for m_threadState; run reads them after each step to pick the next branch.
		 */
		final int THREAD_START = 1;
		final int THREAD_FINISH = 2;
		final int MESSAGE_ID_TAKEN = 3;
		final int QUEUE_IN_ERROR = 4;
		final int THREAD_TRANSLATE_ERROR = 5;
		final int THREAD_TRANSLATED = 6;

		long m_message;
		long m_servletPart;
		long m_id;
		boolean m_isRunServlet;
		int m_threadState;
		boolean m_isUsable;

		SQWrapperEventSource m_es;
		MessageParams m_mp;


		/**
		 * channelIndex is not stored; isUsable is copied onto every event this runnable raises.
		 */
		SelectRunnable(SQWrapperEventSource es, int channelIndex, boolean isUsable)
		{
			if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable");
			m_mp = new MessageParams();
			m_es = es;
			m_message = 0;
			m_servletPart = 0;
			m_id = 0;
			m_isRunServlet = false;
			m_isUsable = isUsable;
			
			
			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable");
		}

		public void run() 
		{

			if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable.run");

			try
			{				
				// Fields are reset at the top of each pass so that values from the previous
				// message cannot reach the release check in the finally block.
				for(;;)
				{
					m_message = 0;
					m_servletPart = 0;
					m_id = 0;
					m_isRunServlet = false;
					m_threadState = THREAD_START; 

					// get a message id.
					m_id = getNewConnectionFromQueue();

					// A failure while fetching an id ends the loop for good after a shutdown event
					// is raised.
					if (m_threadState == QUEUE_IN_ERROR)
					{
						notifyQueueShutError();
						break;
					}

					if (m_threadState == THREAD_FINISH)
						break;
					
					try{
						// translate to an message
						translateID2Message();

						if (m_threadState == THREAD_TRANSLATED)
						{
							if (m_isRunServlet)
							{
								// Run-servlet messages carry a second portion, which
								// getOseConnection receives; for service messages m_servletPart
								// stays 0 from the reset.
								m_servletPart = m_es.m_queue.getRunServletPortion(m_message);
								// run servlet
								notifyRunServlet();
							}
							else
							{
								// service
								notifyService();
							}
						}
						else
						{
							// Reached when translation failed, so the state is
							// THREAD_TRANSLATE_ERROR.
							notifyError();
						}
					}
					catch(ServerQueueException eSQ)
					{
						Tr.error(tc, "get message/service portion.", eSQ);
						eSQ.printStackTrace();
						// No event took the message, so the finally block releases it.
						m_threadState = MESSAGE_ID_TAKEN;
					}
					finally
					{
						// Releases here only when nothing else owns the message: a translated
						// message is released on disposal of its event, and one that failed
						// translation is not released. For example, if getRunServletPortion throws
						// after translation, the catch resets the state to MESSAGE_ID_TAKEN and
						// the message is released here.
						if (m_message != 0 || m_id != 0)
							if (m_threadState != THREAD_TRANSLATE_ERROR && m_threadState != THREAD_TRANSLATED)
							{
								//release the message get as a parameter for this runable
								m_es.m_queue.releaseMessage(m_message, m_id);
							}
					}		
				}
			}
			catch(Throwable e)
			{
				// Any other Throwable ends this worker; only the error is logged.
				Tr.error(tc, "Service requests", e);
				e.printStackTrace();					
			}

			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable.run");

		}

		/**
		 * Any Throwable from the queue sets QUEUE_IN_ERROR and returns 0; otherwise the state
		 * becomes MESSAGE_ID_TAKEN.
		 */
		protected long getNewConnectionFromQueue() 
		{
			long connectionId = 0;
			if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable.getNewConnectionFromQueue");
			
			try{
				connectionId = m_es.m_queue.getSeviceMessageId();
				m_threadState = MESSAGE_ID_TAKEN;  				
			}
			catch(Throwable e)
			{
				Tr.error(tc, "get a service id.", e);
				e.printStackTrace();					
				m_threadState = QUEUE_IN_ERROR;  				
			}

			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable.getNewConnectionFromQueue");

			return connectionId;
		}

		
		/**
		 * Failures of translateId2Message are caught and recorded in the state, but a
		 * ServerQueueException from isRunServletMessage propagates to run. The result is also kept
		 * in m_message, which is what run uses.
		 */
		protected long translateID2Message() throws ServerQueueException
		{
			if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable.translateID2Message");

			try
			{
				m_message = m_es.m_queue.translateId2Message(m_id);
			}
			catch(Throwable e)
			{				
				Tr.error(tc, "translate a message.", e);
				m_threadState = THREAD_TRANSLATE_ERROR; 
			}

			if (m_threadState != THREAD_TRANSLATE_ERROR)
			{
				m_isRunServlet = m_es.m_queue.isRunServletMessage(m_message);
				m_threadState = THREAD_TRANSLATED;
			}

			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable.translateID2Message");

			return m_message;	
		}

		protected void notifyQueueShutError() 
		{
			if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable.notifyQueueShutError");

			// Queue-failure events carry a text message and type 4, and no disposal listener,
			// since no message was taken.
			SQEventImp evt = m_es.locateEvent();
			evt.setData("Error in queue, please shut down the servlet engine");
			evt.setEventType(4);
			evt.isThreadUsable(m_isUsable);

			m_es.notifyEvent(evt);

			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable.notifyQueueShutError");
		}


		protected void notifyRunServlet() 
		{
			if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable.notifyRunServlet");

			SQEventImp evt = m_es.locateEvent();			
		
			//////////////////////////////////////////////
			//Set the connection into the event bridge in order to 
			//service the OSE request properly
			//////////////////////////////////////////////
			m_es.getOseConnection(m_message, m_servletPart, evt);

			m_mp.message = m_message;
			m_mp.servletPart = m_servletPart;
			m_mp.id = m_id;
			m_mp.threadState = m_threadState;
			// This runnable becomes the disposal listener, so releasing the message happens when
			// the event is disposed rather than in run.
			evt.addDisposalListener(this, m_mp);

			// Run-servlet events use type 2; service events use type 1.
			evt.setEventType(2);
			evt.isThreadUsable(m_isUsable);
			evt.isThreadMarshal(false);

			m_es.notifyEvent(evt);

			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable.notifyRunServlet");
		}

		protected void notifyService() 
		{
			if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable.notifyService");

			SQEventImp evt = m_es.locateEvent();			
		
			//////////////////////////////////////////////
			//Set the connection into the event bridge in order to 
			//service the OSE request properly
			//////////////////////////////////////////////
			m_es.getOseConnection(m_message, m_servletPart, evt);

			m_mp.message = m_message;
			m_mp.servletPart = m_servletPart;
			m_mp.id = m_id;
			m_mp.threadState = m_threadState;
			evt.addDisposalListener(this, m_mp);

			evt.setEventType(1);
			evt.isThreadUsable(m_isUsable);
			evt.isThreadMarshal(false);

			m_es.notifyEvent(evt);

			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable.notifyService");
		}

		protected void notifyError() 
		{
			if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable.notifyError");

			SQEventImp evt = m_es.locateEvent();
			
			evt.setEventType(3);
			evt.isThreadUsable(m_isUsable);
			// The event source itself, not this runnable, handles disposal of error events, with
			// the event's own data as the connection.
			evt.addDisposalListener(m_es, evt.getData());

			m_es.notifyEvent(evt);

			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable.notifyError");
		}

		/**
		 * Receives the MessageParams given with the event; it releases the message unless
		 * translation had failed or nothing was fetched, and logs any error instead of throwing.
		 */
		public void notifyDisposal(IDisposalSource source, Object connection) 
		{		
		if (tc.isEntryEnabled())
				Tr.entry(tc, "SelectRunnable.notifyDisposal");

			Object nextConnection = null;

			try
			{
				MessageParams mp = (MessageParams)connection;
				
				if (mp.message != 0 || mp.id != 0)
					if (mp.threadState != THREAD_TRANSLATE_ERROR)
					{
						//release the message get as a parameter for this runable
						m_es.m_queue.releaseMessage(mp.message, mp.id);
					}
			}
			catch(Throwable e)
			{
				Tr.error(tc, "releasing message.", e);
				e.printStackTrace();
			}
			if (tc.isEntryEnabled())
				Tr.exit(tc, "SelectRunnable.notifyDisposal");
		}
	}
	
	

    static final ThreadGroup  ms_tg = new ThreadGroup("Server Queue Select Pool");
	static final int     NUM_OF_EXTRA_THREADS = 4;
    /**
     * Class trace object.
     */
    private static TraceComponent tc = Tr.register(SQWrapperEventSource.class.getName(), "Servlet_Transport");

    /**************************************************************************
     *                             
     *                              Instance Data
     *
     **************************************************************************/
    IServerQueue	m_queue;
    Thread[]        m_selectThreads;
	int				m_numOfSelectThreads;
    /**
     * Vector of pending results from select thread(s)
     */
    Vector	messagesVector;

	 /**
	  * If the queue reports any select threads, the count is replaced by the maximum service
	  * concurrency, and one usable SelectRunnable per unit is submitted; for example, a queue
	  * reporting 1 with concurrency 10 gets 10 workers. A queue reporting 0 gets none.
	  */
	 SQWrapperEventSource(IServerQueue queue, ISQInitData initData, IRunnableThreadPool executor) throws SQException
	{
		super(initData);
		if (tc.isEntryEnabled()) {Tr.entry(tc, "SQWrapperEventSource");}

		// Initialize the pending messages vector.
		messagesVector = new Vector();
        
		m_queue = queue;
		m_numOfSelectThreads = m_queue.getNumOfSelectThreads();

		if (m_numOfSelectThreads > 0)
		{
			m_numOfSelectThreads = initData.getMaxServiceConcurency();

			for(int i=0;i< m_numOfSelectThreads;i++)
			{
				executor.executeRunnable(new SelectRunnable(this, i, true));
			}        
		}
		if (tc.isEntryEnabled()) {Tr.exit(tc, "SQWrapperEventSource");}        
	}
	
    /**
     * Attaches the connection for a message and its servlet part to the event before listeners are
     * notified.
     */
    abstract void getOseConnection(long seviceMessageId, long runServletMessageId, SQEventImp event);
	
    /**
     * Stop Listener
     *
     * @exception SQException
     *
     */
    public void close() throws SQException
    {
        // Each shutdown step has its own try block, so a failure to close the queue does not
        // prevent stopping threads or closing the base source.
        if (tc.isEntryEnabled()) {Tr.entry(tc, "close");}

		try{
			m_queue.close();
		}
		catch(Throwable e)
		{
			Tr.error(tc, "Closing.queue", e);
			e.printStackTrace();
		}

		try{
			// Threads are stopped only if the array has been filled in; the constructor submits
			// work through the executor instead.
			if (m_selectThreads != null)
				for(int i = 0; i< m_selectThreads.length; i++)
					m_selectThreads[i].stop();
		}
		catch(Throwable e)
		{
			Tr.error(tc, "Stopping threads", e);
			e.printStackTrace();
		}

		super.close();

        if (tc.isEntryEnabled()) {Tr.exit(tc, "close");}
    }

	
}
