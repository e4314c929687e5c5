/*
 * Records microphone audio to a voice-millis.m4a file in the cache directory's voice folder, one
 * recording at a time. start first deletes files older than a day, then configures a mono AAC
 * MediaRecorder and launches a daemon thread that publishes elapsed ms every 100 ms while
 * m_mutable_recording is true. Either stop or cancel ends a recording. stop keeps the file only if
 * it passes size and duration checks and returns it with the duration in a Pair, while cancel
 * always deletes it. Both clear recorder and the recording flag before touching the MediaRecorder,
 * which ends the ticker.
 */
package com.pridario.app.data;

import L1.x_2;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;

import k2.C_2;
import k2.E_2;
import kotlin.Pair;

/** Records voice notes with [MediaRecorder] — AAC in an `.m4a` container.
 *
 *  [stop]/[cancel] release the recorder. */
public final class VoiceRecorder
{
	/**
	 * Output file of the current recording, null when idle.
	 */
	private File file;
	private final Context context;

	private final k2.p_2 m_mutable_recording = k2.u_2.b( Boolean.FALSE );

	public final C_2 getRecording() { return m_recording; }

	private final C_2 m_recording = new k2.q_2( m_mutable_recording );

	/** Elapsed ms. */
	private final k2.p_2 m_mutable_elapsed_ms = k2.u_2.b( 0L );

	public final C_2 getElapsedMs() { return m_elapsed_ms; }

	private final C_2 m_elapsed_ms = new k2.q_2( m_mutable_elapsed_ms );

	private Thread ticker;

	/** The recorder in use, or null when idle. */
	private MediaRecorder recorder;
	/** When recording started. */
	private long started_at_ms;

	public VoiceRecorder( Context context )
	{
		this.context = context;
	}

	/**
	 * Goes by recorder rather than the flag, but start, stop and cancel change the two together.
	 */
	public final boolean isRecording()
	{
		return recorder != null;
	}

	/** Start recording. Returns false on failure. */
	public final boolean start()
	{
		// A second start while recording reports success without opening another recorder.
		if ( recorder != null ) return true;

		// The mkdirs result is ignored; if the folder is missing, listFiles returns null and the
		// output path fails inside the try below.
		File dir = new File( context.getCacheDir(), "voice" ); dir.mkdirs();

		// Sweep orphaned recordings older than a day.
		File[] entries = dir.listFiles();

		if ( entries != null )
		{
			for ( File entry : entries )
			{
				// 86,400,000 ms is 24 hours, so a file last modified 25 hours ago is deleted.
				if ( System.currentTimeMillis() - (entry).lastModified() > 86_400_000L )
					entry.delete();
			}
		}

		String name = "voice-" + System.currentTimeMillis() + ".m4a";
		File out = new File( dir, name );

		// From API level S, the Context-taking constructor is used; older levels use the
		// no-argument one.
		MediaRecorder mr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder( context ) : new MediaRecorder();

		try
		{
			// MediaRecorder needs source, then format, then encoder in this order before prepare.
			mr.setAudioSource( MediaRecorder.AudioSource.MIC );
			mr.setOutputFormat( MediaRecorder.OutputFormat.MPEG_4 );
			mr.setAudioEncoder( MediaRecorder.AudioEncoder.AAC );
			// Mono at 32,000 bits per second is about 4,000 bytes per second, so the 512-byte
			// floor in stop is roughly 0.13 s of audio.
			mr.setAudioChannels( 1 );
			mr.setAudioSamplingRate( 22_050 );
			mr.setAudioEncodingBitRate( 32_000 );
			mr.setOutputFile( out.getAbsolutePath() );

			mr.prepare();
			// Elapsed is reset to 0 before the flag turns true, so observers never see the
			// previous recording's time.
			mr.start(); recorder = mr; file = out; started_at_ms = System.currentTimeMillis(); ((E_2)m_mutable_elapsed_ms).j( null, 0L ); ((E_2)m_mutable_recording).j( null, true );


			Thread t = new Thread( () -> {
				while ( (Boolean) ((E_2)m_mutable_recording).getValue() )
				{
					((E_2)m_mutable_elapsed_ms).j( null, System.currentTimeMillis() - started_at_ms );
					try { Thread.sleep( 100 ); } catch ( InterruptedException e ) { break; }
				}
			} );
			t.setDaemon( true );
			t.start(); ticker = t;
			return true;
		} catch ( Exception e )
		{
			// Releases the half-configured recorder, deletes any partial file, and leaves every
			// field idle before returning false.
			try { mr.release(); } catch ( Throwable t ) { x_2.l( t ); }
			out.delete(); recorder = null; file = null; ((E_2)m_mutable_recording).j( null, false ); return false;
		}
	}

	/** Stop recording and discard the file. */
	public final void cancel()
	{
		// Nulling the field first makes isRecording false, and a repeated cancel finds nothing to
		// stop.
		MediaRecorder mr = recorder; recorder = null;

		((E_2)m_mutable_recording).j( null, false ); if ( ticker != null ) ticker.interrupt(); ticker = null;

		if ( mr != null )
		{
			// stop may throw when almost nothing was captured; release is tried separately so it
			// still runs.
			try { mr.stop(); } catch ( Throwable t ) { x_2.l( t ); }
		}
		if ( mr != null )
		{
			try { mr.release(); } catch ( Throwable t ) { x_2.l( t ); }
		}

		if ( file != null ) file.delete(); file = null;
		((E_2)m_mutable_elapsed_ms).j( null, 0L );
	}

	/** Stop and return the recorded file + duration, or null if nothing usable captured. */
	public final Pair stop()
	{
		// Null when no recording is active, including after cancel or an earlier stop.
		MediaRecorder mr = recorder; if ( mr == null ) return null;

		File f = file;
		// Duration comes from the wall clock at this moment, not from the file. For example, a
		// start at 1,000 and a stop at 1,400 give 400 ms, which is rejected below.
		long dur = System.currentTimeMillis() - started_at_ms;

		recorder = null; file = null; ((E_2)m_mutable_recording).j( null, false ); if ( ticker != null ) ticker.interrupt(); ticker = null;


		try
		{
			// `stop()` throws if almost no data was written.
			mr.stop(); mr.release();


			// Reject tiny or sub-second captures.
			if ( f != null && f.exists() && f.length() >= 512 && dur >= 500 ) return new Pair( f, dur );

			// Deletes a capture that failed the size or duration check.
			if ( f != null ) f.delete();
		} catch ( Exception e )
		{
			// If stopping threw, the file is kept on size alone, more than 512 bytes, with no
			// duration check.
			try { mr.release(); } catch ( Throwable t ) { x_2.l( t ); } if ( f != null && f.exists() && f.length() > 512 ) return new Pair( f, dur ); if ( f != null ) f.delete();
		}

		// Covers every rejected or failed capture.
		return null;
	}
}
