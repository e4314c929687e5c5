/*
 * Packs the service, a target object, the messenger and the database into one Runnable, so either
 * background job of MessagingService can be handed to a thread. The static method that runs is
 * chosen by kind.
 */
package com.pridario.app.service;

import com.pridario.app.data.MessageStore;
import com.pridario.wire.Messenger;
import com.pridario.wire.PridarioClient;

import java.util.concurrent.LinkedBlockingQueue;

// Runs one of the service's background jobs; kind 0 runs the client, any other kind drains the queue.
public final class MessagingRunnable implements Runnable
{
	public final int kind;
	public final MessagingService service;
	/**
	 * The type of target must match kind: a PridarioClient for 0, a LinkedBlockingQueue otherwise. A
	 * mismatch throws ClassCastException when run executes.
	 */
	public final Object target;
	public final Messenger messenger;
	public final MessageStore database;

	public MessagingRunnable( MessagingService service, Object target, Messenger messenger, MessageStore database, int kind )
	{
		this.kind      = kind;
		this.service   = service;
		this.target    = target;
		this.messenger = messenger;
		this.database  = database;
	}

	@Override public final void run()
	{
		switch ( kind )
		{
			case 0:
				MessagingService.runClient( service, (PridarioClient) target, messenger, database );
				return;
			default:
				MessagingService.drainQueue( service, (LinkedBlockingQueue) target, messenger, database );
				return;
		}
	}
}
