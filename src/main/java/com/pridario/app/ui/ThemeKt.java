/*
 * Builds the dark and light color schemes and the typography once, in the static initializer.
 * PridarioTheme picks a scheme by darkTheme and passes it, the typography and content to M.s0_2.a.
 * The changed and defaults bit masks decide whether that call is skipped, and the method registers
 * itself with impl for a rerun.
 */
package com.pridario.app.ui;

import M.M1_2;

import P.V0_2;
import P.q0_2;

/** The app theme: dark and light color schemes and the shared typography. */
public abstract class ThemeKt
{
	/**
	 * Built field by field from AppColors and O.a_2 values. Light instead passes fixed constants
	 * through i0.N_2.d into M.G_2.e.
	 */
	private static final M.E_2 Dark;

	private static final M.E_2 Light;

	private static final M1_2 PridarioTypography;

	static
	{
		AppColors colors = AppColors.INSTANCE;
		// The same onColor is paired with the accent and danger roles in Dark.
		long onColor = i0.v_2.c;
		long container = i0.N_2.d( 4279506714L );
		// Read only to initialize M.G_2 at this point.
		V0_2 local = M.G_2.a;

		Dark = new M.E_2( colors.getAccent_0d7_KjU(), onColor, colors.getAccent_0d7_KjU(), onColor, O.a_2.c, colors.getTextSecondary_0d7_KjU(), container, O.a_2.k, O.a_2.f, O.a_2.s, O.a_2.g, O.a_2.t, O.a_2.h, colors.getBackground_0d7_KjU(), colors.getTextPrimary_0d7_KjU(), colors.getSurface_0d7_KjU(), colors.getTextPrimary_0d7_KjU(), colors.getSurfaceAlt_0d7_KjU(), colors.getTextSecondary_0d7_KjU(), colors.getAccent_0d7_KjU(), O.a_2.d, O.a_2.b, colors.getDanger_0d7_KjU(), onColor, O.a_2.a, O.a_2.e, colors.getDivider_0d7_KjU(), O.a_2.i, O.a_2.j, O.a_2.l, O.a_2.r, O.a_2.m, O.a_2.n, O.a_2.o, O.a_2.p, O.a_2.q );

		Light = M.G_2.e( colors.getAccent_0d7_KjU(), onColor, i0.N_2.d( 4294440952L ), i0.N_2.d( 4279901215L ), onColor, i0.N_2.d( 4279901215L ), i0.N_2.d( 4293914609L ), i0.N_2.d( 4284441448L ), i0.N_2.d( 4289930782L ), i0.N_2.d( 4292204506L ), -71819268 );

		PridarioTypography = new M1_2( new I0.J( 0L, N1.b_2.B( 26 ), N0.k_2.e, N1.b_2.A( -0.4 ), 0, 0L, 16777081 ), new I0.J( 0L, N1.b_2.B( 21 ), N0.k_2.e, 0L, 0, 0L, 16777209 ), new I0.J( 0L, N1.b_2.B( 16 ), N0.k_2.d, 0L, 0, 0L, 16777209 ), new I0.J( 0L, N1.b_2.B( 16 ), null, 0L, 0, N1.b_2.B( 22 ), 16646141 ), new I0.J( 0L, N1.b_2.B( 14 ), null, 0L, 0, N1.b_2.B( 20 ), 16646141 ), new I0.J( 0L, N1.b_2.B( 11 ), N0.k_2.d, N1.b_2.A( 0.4 ), 0, 0L, 16777081 ), 14639 );
	}


	public static void PridarioTheme( boolean darkTheme, X1.e_2 content, P.m_2 composer, final int changed, final int defaults )
	{
		int dirty;
		P.q_2 impl = (P.q_2) composer;
		impl.W( 187861661 );

		// Defaults bit 1 means darkTheme was not supplied, so its changed slot is forced to 6 and
		// darkTheme becomes true before use.
		int defaultDark = defaults & 1;
		if ( defaultDark != 0 )
			dirty = changed | 6;
		else if ( (changed & 6) == 0 )
			dirty = (impl.g( darkTheme ) ? 4 : 2) | changed;
		else
			dirty = changed;

		// The darkTheme slot is mask 6 and the content slot is mask 0x30. An empty slot is filled
		// by asking impl: 4 or 0x20 when g or h returns true, otherwise 2 or 0x10.
		if ( (defaults & 2) != 0 )
			dirty |= 0x30;
		else if ( (changed & 0x30) == 0 )
			dirty |= impl.h( content ) ? 0x20 : 0x10;

		// The mask 0x13 tests both lower slot bits and bit 0. For example, dirty 0x12 gives 18,
		// and impl.P runs when B is true, while dirty 0x14 gives 0x10, so the body runs.
		if ( (dirty & 0x13) == 18 && impl.B() )
		{
			impl.P();
		} else
		{
			if ( defaultDark != 0 ) darkTheme = true;

			// Shifting by 6 moves content's slot bits into 0x1c00; for example, 0x20 becomes
			// 0x800, then 0x180 is added.
			M.s0_2.a( darkTheme ? Dark : Light, null, PridarioTypography, content, impl, dirty << 6 & 0x1c00 | 0x180 );
		}

		q0_2 scope = impl.t();
		if ( scope != null )
		{
			// A final copy is needed because darkTheme is reassigned above and the lambda may
			// capture only effectively final values.
			boolean dark = darkTheme;
			scope.d = ( given0, given1 ) -> {
				// Reruns with the same arguments, passing changed with bit 0 set through P.d_2.T.
				PridarioTheme( dark, content, (P.m_2)given0, P.d_2.T( changed | 1 ), defaults );

				return K1.n_2.a;
			};
		}
	}
}
