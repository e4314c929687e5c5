/*
 * Plays one audio file at a time through a single MediaPlayer, keyed by a caller-chosen id. toggle
 * always calls stop first, so the previous player and ticker are torn down before a new one
 * starts, and toggling the id already held in m_mutable_playing only stops. While a clip plays, a
 * daemon thread copies the position into m_mutable_position_ms every 80 ms. stop runs on
 * completion, on setup failure and from release, and resets the id and the position.
 */
package com.pridario.app.data;

import L1.x_2;

import android.media.MediaPlayer;

import java.io.File;

import k2.C_2;
import k2.E_2;
import kotlin.jvm.internal.Intrinsics;

/** Voice playback — one [MediaPlayer], at most one track at a time.
 *
 *  Exposes the playing id, the playback position and the duration as state, with a position ticker. */
public final class AudioPlayer
{
	/**
	 * Null here means nothing is playing; stop hands null back via i.
	 */
	private final k2.p_2 m_mutable_playing = k2.u_2.b( null );

	public final C_2 getPlayingId() { return m_playing_id; }

	private final C_2 m_playing_id = new k2.q_2( m_mutable_playing );

	/** Current playback position (ms). */
	private final k2.p_2 m_mutable_position_ms = k2.u_2.b( 0L );

	public final C_2 getPositionMs() { return m_position_ms; }

	private final C_2 m_position_ms = new k2.q_2( m_mutable_position_ms );

	/** Total duration (ms). */
	private final k2.p_2 m_mutable_duration_ms = k2.u_2.b( 0L );

	public final C_2 getDuration() { return m_duration_ms; }

	private final C_2 m_duration_ms = new k2.q_2( m_mutable_duration_ms );

	/**
	 * Set only after a successful start in toggle, and cleared in stop.
	 */
	private MediaPlayer player;
	private Thread ticker;
	private String current_id;

	/** Is this id currently playing? */
	public final boolean isPlaying( String id )
	{
		return Intrinsics.areEqual( ((E_2)m_mutable_playing).getValue(), id );
	}

	/** Stops playback and releases the player. */
	public final void release()
	{
		stop();
	}

	/** Play the clip for [id], or stop if that id is already playing. */
	public final void toggle( String id, File file )
	{
		// The check matches isPlaying, so a second toggle with the same id acts as a stop button.
		if ( Intrinsics.areEqual( ((E_2)m_mutable_playing).getValue(), id ) )
		{
			stop(); return;
		}

		// Releases any earlier player and makes the old ticker's id check fail.
		stop();

		MediaPlayer mp = null;
		try
		{
			mp = new MediaPlayer();
			mp.setDataSource( file.getAbsolutePath() );
			mp.prepare();
			mp.setOnCompletionListener( new CompletionDispatcher( 0, new PlaybackFinisher( this ) ) );
			mp.start();

			// Assigned only after start succeeds, so a throw in setDataSource or prepare leaves
			// player null.
			player     = mp;
			current_id = id;
			((E_2)m_mutable_playing).j( null, id );
			// MediaPlayer reports -1 when the duration is unavailable, so negatives are clamped to
			// 0.
			long duration = mp.getDuration();
			((E_2)m_mutable_duration_ms).j( null, duration < 0L ? 0L : duration );
			((E_2)m_mutable_position_ms).j( null, 0L );

			// Poll position while playing.
			Thread t = new Thread( () -> {
				// The loop captures id, so once stop or a newer toggle replaces the stored id,
				// this ticker exits on its next pass even without an interrupt.
				while ( Intrinsics.areEqual( ((E_2)m_mutable_playing).getValue(), id ) )
				{
					MediaPlayer p = player; if ( p == null ) break;

					Object position;
					try { position = (long) p.getCurrentPosition(); } catch ( Throwable e ) { position = x_2.l( e ); }
					// A failed position read reports 0.
					if ( position instanceof K1.i_2 ) position = 0L;
					// Under stop's lock, so a stop between the id check and this write can't
					// leave a stale position.
					synchronized ( AudioPlayer.this ) { if ( Intrinsics.areEqual( ((E_2)m_mutable_playing).getValue(), id ) ) ((E_2)m_mutable_position_ms).j( null, position ); }

					// An interrupt from stop during the sleep ends the loop at once.
					try { Thread.sleep( 80 ); } catch ( InterruptedException e ) { break; }
				}
			} );
			t.setDaemon( true );
			t.start();
			ticker = t;
		} catch ( Exception e )
		{
			// Until it is assigned to player, stop can't release the new player, so it is
			// released here.
			if ( mp != null && mp != player ) mp.release();
			stop();
		}
	}

	/**
	 * The id is cleared before the interrupt so the ticker cannot loop again. player.stop and
	 * player.release sit in separate try blocks, so release still runs if stop throws.
	 */
	public final synchronized void stop()
	{
		((E_2)m_mutable_playing).i( null );
		((E_2)m_mutable_position_ms).j( null, 0L ); if ( ticker != null ) ticker.interrupt(); ticker = null;
		try { if ( player != null ) player.stop(); } catch ( Throwable e ) { x_2.l( e ); }
		try { if ( player != null ) player.release(); } catch ( Throwable e ) { x_2.l( e ); }

		player = null; current_id = null;
	}
}
