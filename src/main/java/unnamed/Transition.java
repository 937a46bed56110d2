/*
 * Plays a sixteen-step reveal of a scene's image using one of fifteen clip-based effects picked at
 * random. begin stores the scene, draws an effect number and resets the step to 16; each render
 * call then dispatches on that number, clips one or more regions whose size grows as step falls,
 * draws the scene image through each clip, and calls advance. After the call made at step 0 the
 * scene is cleared, so isActive turns false after seventeen render calls. Every effect first turns
 * the scene's anchored position into its top-left corner with offsetX and offsetY.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Transition {

	/**
	 * The scene being revealed; non-null exactly while the transition runs.
	 */
	private Scene scene;
	/**
	 * Pool of tile indices not yet drawn by the tiled effect; null until that effect's first frame
	 * builds it.
	 */
	private Vector items;
	/**
	 * Counts down from 16 to 0; most effects size their regions by 16 - step, so coverage grows
	 * from nothing to the full image.
	 */
	private int step;
	private int effect;
	private Random random = new Random();

	public final boolean isActive() {
		return scene != null;
	}

	/**
	 * Needs isActive() to be true, since every effect reads scene; a value outside 0..14 draws
	 * nothing and never advances, but begin only produces 0..14.
	 */
	public final void render( Graphics g) {
		switch ( effect ) {
			case 0:
				renderSlideX( g );
				break;
			case 1:
				renderExpandX( g );
				break;
			case 2:
				renderSlideY( g );
				break;
			case 3:
				renderExpandY( g );
				break;
			case 4:
				renderExpandXY( g );
				break;
			case 5:
				renderSlideCorners( g );
				break;
			case 6:
				renderBorders( g );
				break;
			case 7:
				renderNpatch( g );
				break;
			case 8:
				drawDiagonal( g );
				break;
			case 9:
				renderSlideFrame( g );
				break;
			case 10:
				renderSlideH( g );
				break;
			case 11:
				renderSlide3H( g );
				break;
			case 12:
				renderTiledRandom( g );
				break;
			case 13:
				drawHorizontalBars( g );
				break;
			case 14:
				drawVerticalBars( g );
				break;
			default:
				break;
		}
	}

	public final void begin( Scene newScene ) {
		this.scene = newScene;
		// Masking the sign bit keeps the value non-negative, so the remainder falls in 0..14, one
		// per case in render.
		this.effect = ( random.nextInt() & 0x7FFFFFFF ) % 15;
		this.step = 16;
		// Dropping the pool makes the tiled effect build a fresh set of 256 indices.
		this.items = null;
	}

	private void renderSlideX( Graphics g ) {
		// Two strips, one from each side edge, each reaching half the width at step 0; width 240
		// at step 8 gives 240*8>>5 = 60 pixels per side.
		int slice = (scene.getWidth() * ( 16 - step )) >> 5;
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();

		g.setClip( sx, sy, slice, scene.getHeight() );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );

		g.setClip( (sx + scene.getWidth()) - slice, sy, slice, scene.getHeight() );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderExpandX( Graphics g ) {
		// One strip centred horizontally, growing to the full width; width 240 at step 12 gives 60
		// pixels.
		int slice = (scene.getWidth() * ( 16 - step )) >> 4;
		int sx = scene.getX() + offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());

		g.setClip( (sx + (scene.getWidth() >> 1)) - (slice >> 1), sy, slice, scene.getHeight() );
		g.drawImage( scene.getImage(), scene.getX(), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderSlideY( Graphics g ) {
		// Top and bottom strips, each growing to half the height at step 0.
		int slice = (scene.getHeight() * ( 16 - step )) >> 5;
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();

		g.setClip( sx, sy, scene.getWidth(), slice );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );

		g.setClip( sx, (sy + scene.getHeight()) - slice, scene.getWidth(), slice );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderExpandY( Graphics g ) {
		// One band centred vertically, growing to the full height.
		int slice = (scene.getHeight() * ( 16 - step )) >> 4;
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());

		g.setClip( sx, sy + (scene.getHeight() >> 1) - (slice >> 1), scene.getWidth(), slice );
		g.drawImage( scene.getImage(), scene.getX(), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderExpandXY( Graphics g ) {
		// A centred vertical and a centred horizontal strip form a growing cross; both take their
		// thickness from this one width-derived value, rounded up by scaleDown.
		int slice = scaleDown(scene.getWidth() * ( 16 - step ), 4 );
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();

		g.setClip( (sx + (scene.getWidth() >> 1)) - (slice >> 1), sy, slice, scene.getHeight() );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );

		g.setClip( sx, (sy + (scene.getHeight() >> 1)) - (slice >> 1), scene.getWidth(), slice );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderSlideCorners( Graphics g ) {
		// Each corner rectangle grows to half the width and half the height, so the four meet at
		// step 0.
		int topLeftX = (scene.getWidth() * ( 16 - step )) >> 5;
		int topLeftY = (scene.getHeight() * ( 16 - step )) >> 5;
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();

		g.setClip( sx, sy, topLeftX, topLeftY );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		g.setClip( sx, (sy + scene.getHeight()) - topLeftY, topLeftX, topLeftY );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		g.setClip( (sx + scene.getWidth()) - topLeftX, sy, topLeftX, topLeftY );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		g.setClip( (sx + scene.getWidth()) - topLeftX, (sy + scene.getHeight()) - topLeftY, topLeftX, topLeftY );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderBorders( Graphics g ) {
		// lr and tb grow with 16 - step while p, the height of the vertical pieces, shrinks with
		// step and is 0 at step 0.
		int lr = scaleDown(scene.getWidth() * ( 16 - step ), 5 );
		int tb = scaleDown(scene.getHeight() * ( 16 - step ), 5 );
		int p = scaleDown(scene.getHeight() * step, 5 );
		int sx = scene.getX() + offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();

		// Horizontal strips of thickness tb end at each quarter line; height 320 at step 0 gives
		// tb 160 and strips ending at 80, 160, 240 and 320, which together cover the whole image.
		int i = 1;
		while ( i < 5 ) {
			g.setClip( sx, (sy + (( scene.getHeight() * i++ ) >> 2)) - tb, scene.getWidth(), tb );
			g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		}
		i = 0;
		while ( i < 16 ) {
			// i >> 2 picks the quarter column line a strip of width lr ends at, and i & 3 picks
			// the quarter row its p-tall piece starts in.
			g.setClip( (sx + (( scene.getWidth() * ((i>>2) + 1) ) >> 2)) - lr, sy + (i & 3) * ( scene.getHeight() >> 2 ), lr, p );
			g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
			++i;
		}
		advance();
	}

	private void renderNpatch( Graphics g ) {
		// Each of the 16 cells of a 4x4 grid shows a rectangle from its top-left corner; width 240
		// at step 0 gives 240*16 scaled down by 64 = 60, a full quarter.
		int slice = scaleDown(scene.getWidth() * ( 16 - step ), 6 );
		int p = scaleDown(scene.getHeight() * ( 16 - step ), 6 );
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();
		for ( int i = 0; i < 16; ++i ) {
			g.setClip( sx + ((scene.getWidth() * ( i >> 2 )) >> 2), sy + ((scene.getHeight() * ( i & 3 )) >> 2), slice, p );
			g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		}
		advance();
	}

	private void drawDiagonal( Graphics g ) {
		int startX = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int startY = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();

		// Tall or square scenes sweep a band one eighth of the height tall, drawn as pixel-wide
		// columns each one pixel lower than the last; wider scenes do the same with pixel-tall
		// rows. The band's offset moves up one eighth per step, so at step 16 it starts at the
		// bottom edge and nothing is drawn, and at step 8 it starts at the top-left corner.
		if ( scene.getHeight() >= scene.getWidth() ) {
			if ( step >= 8 ) {
				int top = startY + (( scene.getHeight() >> 3 ) * (step - 8));
				int x = startX;
				while ( x <= (startX + scene.getWidth()) ) {
					// Later columns would lie lower still, so the loop stops once a column starts
					// at or below the bottom edge.
					if ( ((top + (x - startX)) >= (startY + scene.getHeight())) ) break;
					g.setClip( x, top + (x - startX), 1, scene.getHeight() >> 3 );
					g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
					++x;
				}
			} else {
				// Below step 8 the offset is negative, so the band starts above the scene and
				// columns are walked from the right edge leftward.
				int top = startY + (( scene.getHeight() >> 3 ) * (step - 8));
				int x = (startX + scene.getWidth());
				while ( x >= startX ) {
					if ( ((top + (x - startX)) <= ((-startY) - (scene.getHeight() >> 3))) ) break;
					g.setClip( x, top + (x - startX), 1, scene.getHeight() >> 3 );
					g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
					--x;
				}
			}
		} else if ( step >= 8 ) {
			int left = startX + (( scene.getWidth() >> 3 ) * (step - 8));
			int y = startY;
			while ( y <= (startY + scene.getHeight()) ) {
				if ( ((left + (y - startY)) >= (startX + scene.getWidth())) ) break;
				g.setClip( left + (y - startY), y, scene.getWidth() >> 3, 1 );
				g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
				++y;
			}
		} else {
			int left = startX + (( scene.getWidth() >> 3 ) * (step - 8));
			int y = (startY + scene.getHeight());
			while ( y >= startY ) {
				if ( ((left + (y - startY)) <= ((-startX) - (scene.getWidth() >> 3))) ) break;
				g.setClip( left + (y - startY), y, scene.getWidth() >> 3, 1 );
				g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
				--y;
			}
		}
		advance();
	}

	private void renderSlideFrame( Graphics g ) {
		int startX = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int startY = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();
		// Four border strips grow inward; the height is shifted before multiplying, so height 320
		// gives 10 pixels per step and 160 per strip at step 0.
		g.setClip( startX, startY, scene.getWidth(), ( scene.getHeight() >> 5 ) * ( 16 - step ) );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		g.setClip( startX, (startY + scene.getHeight()) - ( scene.getHeight() >> 5 ) * ( 16 - step ), scene.getWidth(), ( scene.getHeight() >> 5 ) * ( 16 - step ) );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		g.setClip( startX, startY, ( scene.getWidth() >> 5 ) * ( 16 - step ), scene.getHeight() );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		g.setClip( (startX + scene.getWidth()) - ( scene.getWidth() >> 5 ) * ( 16 - step ), startY, ( scene.getWidth() >> 5 ) * ( 16 - step ), scene.getHeight() );
		g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderSlideH( Graphics g ) {
		int startX = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int startY = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();
		g.setClip( startX, startY, scene.getWidth(), scene.getHeight() >> 1 );
		// The top half is drawn shifted right by the part not yet revealed, sliding in from the
		// right, while the bottom half slides in from the left; width 240 at step 8 shifts each by
		// 120.
		g.drawImage( frame, ((scene.getX() + scene.getWidth()) - ( ( scene.getWidth() * ( 16 - step ) ) >> 4 )), scene.getY(), scene.getAnchor() );
		g.setClip( startX, startY + ( scene.getHeight() >> 1 ), scene.getWidth(), scene.getHeight() >> 1 );
		g.drawImage( frame, (scene.getX() + ( ( scene.getWidth() * ( 16 - step ) ) >> 4 )) - scene.getWidth(), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderSlide3H( Graphics g ) {
		int startX = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int startY = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();
		g.setClip( startX, startY, scene.getWidth(), scene.getHeight() / 3 );
		g.drawImage( frame, ((scene.getX() + scene.getWidth()) - ( ( scene.getWidth() * ( 16 - step ) ) >> 4 )), scene.getY(), scene.getAnchor() );
		// The middle band takes whatever height the two outer thirds leave, so height 320 gives
		// bands of 106, 108 and 106; the outer bands slide in from the right and the middle one
		// from the left.
		g.setClip( startX, startY + (scene.getHeight()/3), scene.getWidth(), scene.getHeight() - ( ( scene.getHeight() / 3 ) << 1 ) );
		g.drawImage( frame, (scene.getX() + ( ( scene.getWidth() * ( 16 - step ) ) >> 4 )) - scene.getWidth(), scene.getY(), scene.getAnchor() );
		g.setClip( startX, (startY + scene.getHeight()) - scene.getHeight() / 3, scene.getWidth(), scene.getHeight() / 3 );
		g.drawImage( frame, ((scene.getX() + scene.getWidth()) - ( ( scene.getWidth() * ( 16 - step ) ) >> 4 )), scene.getY(), scene.getAnchor() );
		advance();
	}

	private void renderTiledRandom( Graphics g ) {
		// Tiles are a sixteenth of each side, rounded up so the 16 x 16 grid reaches the edges.
		int tw = scaleDown(scene.getWidth(), 4 );
		int th = scaleDown(scene.getHeight(), 4 );
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();
		// 16 more tiles each frame, over the ones already shown
		int[] order = new int[step > 0 ? 4 * 4 : 0];
		// Tile indices 0..255: high nibble is the column, low nibble the row
		if ( items == null ) {
			items = new Vector();
			for ( int i = 0; i < 256; ++i ) {
				items.addElement( new Integer( i ) );
			}
		}
		// At step 0 the array is empty because the sixteen earlier frames have already taken all
		// 256 indices; with a non-empty array, pickRandom would take a remainder by the size of an
		// empty pool.
		pickRandom( order, items );

		for ( int i = 0; i < order.length; ++i ) {
			g.setClip( sx + ( ( order[i] >> 4 ) * tw ), sy + ( ( order[i] & 0xF ) * th ), tw, th );
			g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		}
		advance();
	}

	private void drawHorizontalBars( Graphics g ) {
		// Eight bars each end at an eighth line and thicken toward it; height 320 at step 0 gives
		// 320*16>>7 = 40, a full eighth.
		int h = ( scene.getHeight() * ( 16 - step ) ) >> 7;
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();
		for ( int i = 1; i < 9; ++i ) {
			g.setClip( sx, sy + ( ( scene.getHeight() * i ) >> 3 ) - h, scene.getWidth(), h );
			g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		}
		advance();
	}

	private void drawVerticalBars( Graphics g ) {
		// Same as the horizontal bars along the width; width 240 at step 8 gives 15-pixel bars.
		int w = ( scene.getWidth() * ( 16 - step ) ) >> 7;
		int sx = scene.getX()+ offsetX(scene.getWidth(), scene.getAnchor());
		int sy = scene.getY() + offsetY(scene.getHeight(), scene.getAnchor());
		Image frame = scene.getImage();
		for ( int i = 1; i < 9; ++i ) {
			g.setClip( sx + ( ( scene.getWidth() * i ) >> 3 ) - w, sy, w, scene.getHeight() );
			g.drawImage( frame, scene.getX(), scene.getY(), scene.getAnchor() );
		}
		advance();
	}

	// Halves n p times, rounding odd values up each time
	private static int scaleDown( int n, int p ) {
		// For non-negative n this equals n / 2^p rounded up; 5 with p 2 goes to 3, then 2.
		for ( int i = 0; i < p; ++i ) {
			if ( (n & 1) != 0 ) {
				n = ( n >> 1 ) + 1;
				continue;
			}
			n >>= 1;
		}
		return n;
	}

	private void advance() {
		// Runs once per frame after drawing; the call made at step 0 clears the scene and tile
		// pool, ending the transition.
		if ( this.step > 0 ) {
			--this.step;
		} else {
			this.items = null;
			this.scene = null;
		}
	}

	// Fills arr with distinct random elements taken out of v
	private Vector pickRandom( int[] arr, Vector v ) {
		for ( int i = 0; i < arr.length; ++i ) {
			// v must not be empty, since the remainder is taken by its size; each pick is removed
			// so no index repeats within a transition.
			int sel = (random.nextInt() & 0x7FFFFFFF) % v.size();
			arr[i] = ((Integer)v.elementAt( sel )).intValue();
			v.removeElementAt( sel );
		}
		return v;
	}

	private static int offsetX( int width, int anchor ) {
		int ox = 0;
		// Turns an anchored x into the left edge: RIGHT shifts by the full width, HCENTER by half,
		// so width 240 centred gives -120; other anchors leave 0.
		if ( (anchor & Graphics.RIGHT) != 0 ) {
			ox = -width;
		} else if ( (anchor & Graphics.HCENTER) != 0 ) {
			ox = -(width >> 1);
		}
		return ox;
	}

	private static int offsetY( int height, int anchor ) {
		int oy = 0;
		// Same for y: BOTTOM shifts up by the full height, VCENTER by half.
		if ( (anchor & Graphics.BOTTOM) != 0 ) {
			oy = -height;
		} else if ( (anchor & Graphics.VCENTER) != 0 ) {
			oy = -(height >> 1);
		}
		return oy;
	}
}
