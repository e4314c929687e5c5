/*
 * Adapts one MessagingService handler to Function1. Kind 0 routes MessageSync.Incoming values to
 * handleEvent, kind 1 routes String values to handleText, and any other kind routes Boolean values
 * to handleFlag.
 */
package com.pridario.app.service;

import com.pridario.app.data.MessageSync;
import kotlin.jvm.functions.Function1;

// Forwards a callback value to the service handler selected by kind.
public final class MessagingCallback implements Function1
{
	public final int kind;
	public final MessagingService service;

	public MessagingCallback( MessagingService service, int kind )
	{
		this.kind    = kind;
		this.service = service;
	}

	@Override public final Object invoke( Object value )
	{
		switch ( kind )
		{
			case 0:
				return MessagingService.handleEvent( service, (MessageSync.Incoming) value );
			case 1:
				return MessagingService.handleText( service, (String) value );
			default:
			{
				// Unboxing throws NullPointerException on a null value, and ClassCastException on
				// a non-Boolean one.
				boolean flag = (Boolean) value;
				return MessagingService.handleFlag( service, flag );
			}
		}
	}
}
