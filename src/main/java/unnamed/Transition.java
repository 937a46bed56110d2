package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Transition {

	private Scene sprite;
	private Vector items;
	private int step;
	private int effect;
	private Random random = new Random();

	public final boolean isActive() {
		return sprite != null;
	}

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

	public final void begin( Scene newSprite ) {
		this.sprite = newSprite;
		this.effect = ( random.nextInt() & 0x7FFFFFFF ) % 15;
		this.step = 16;
		this.items = null;
	}

	private void renderSlideX( Graphics g ) {
		int slice = (sprite.getWidth() * ( 16 - step )) >> 5;
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();

		g.setClip( sx, sy, slice, sprite.getHeight() );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );

		g.setClip( (sx + sprite.getWidth()) - slice, sy, slice, sprite.getHeight() );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderExpandX( Graphics g ) {
		int slice = (sprite.getWidth() * ( 16 - step )) >> 4;
		int sx = sprite.getX() + + offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());

		g.setClip( (sx + (sprite.getWidth() >> 1)) - (slice >> 1), sy, slice, sprite.getHeight() );
		g.drawImage( sprite.getImage(), sprite.getX(), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderSlideY( Graphics g ) {
		int slice = (sprite.getHeight() * ( 16 - step )) >> 5;
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();

		g.setClip( sx, sy, sprite.getWidth(), slice );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );

		g.setClip( sx, (sy + sprite.getHeight()) - slice, sprite.getWidth(), slice );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderExpandY( Graphics g ) {
		int slice = (sprite.getHeight() * ( 16 - step )) >> 4;
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());

		g.setClip( sx, sy + (sprite.getHeight() >> 1) - (slice >> 1), sprite.getWidth(), slice );
		g.drawImage( sprite.getImage(), sprite.getX(), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderExpandXY( Graphics g ) {
		int slice = scaleDown(sprite.getWidth() * ( 16 - step ), 4 );
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();

		g.setClip( (sx + (sprite.getWidth() >> 1)) - (slice >> 1), sy, slice, sprite.getHeight() );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );

		g.setClip( sx, (sy + (sprite.getHeight() >> 1)) - (slice >> 1), sprite.getWidth(), slice );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderSlideCorners( Graphics g ) {
		int topLeftX = (sprite.getWidth() * ( 16 - step )) >> 5;
		int topLeftY = (sprite.getHeight() * ( 16 - step )) >> 5;
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();

		g.setClip( sx, sy, topLeftX, topLeftY );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		g.setClip( sx, (sy + sprite.getHeight()) - topLeftY, topLeftX, topLeftY );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		g.setClip( (sx + sprite.getWidth()) - topLeftX, sy, topLeftX, topLeftY );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		g.setClip( (sx + sprite.getWidth()) - topLeftX, (sy + sprite.getHeight()) - topLeftY, topLeftX, topLeftY );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderBorders( Graphics g ) {
		int lr = scaleDown(sprite.getWidth() * ( 16 - step ), 5 );
		int tb = scaleDown(sprite.getHeight() * ( 16 - step ), 5 );
		int p = scaleDown(sprite.getHeight() * step, 5 );
		int sx = sprite.getX() + offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();

		int i = 1;
		while ( i < 5 ) {
			g.setClip( sx, (sy + (( sprite.getHeight() * i++ ) >> 2)) - tb, sprite.getWidth(), tb );
			g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		}
		i = 0;
		int n7 = lr;
		int n8 = sprite.getWidth();
		while ( i < 16 ) {
			int n10 = i;
			int n12 = (sx + (( n8 * ((n10>>2) + 1) ) >> 2)) - n7;
			int n13 = sy + (i & 3) * ( sprite.getHeight() >> 2 );
			int n14 = n7;
			int n15 = p;
			g.setClip( n12, n13, n14, n15 );
			g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
			++i;
		}
		advance();
	}

	private void renderNpatch( Graphics g ) {
		int slice = scaleDown(sprite.getWidth() * ( 16 - step ), 6 );
		int p = scaleDown(sprite.getHeight() * ( 16 - step ), 6 );
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();
		for ( int i = 0; i < 16; ++i ) {
			g.setClip( sx + ((sprite.getWidth() * ( i >> 2 )) >> 2), sy + ((sprite.getHeight() * ( i & 3 )) >> 2), slice, p );
			g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		}
		advance();
	}

	private void drawDiagonal( Graphics g ) {
		int startX = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int startY = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();

		int i = 0;
		if ( sprite.getHeight() >= sprite.getWidth() ) {
			if ( step >= 8 ) {
				int n13 = startY + (( sprite.getHeight() >> 3 ) * (step - 8));
				int n14 = startX;
				while ( n14 <= (startX + sprite.getWidth()) ) {
					if ( ((n13 + (n14 - startX)) >= (startY + sprite.getHeight())) ) break;
					int n15 = n14;
					int n16 = n13 + (n14 - startX);
					int n17 = 1;
					int n18 = sprite.getHeight() >> 3;
					g.setClip( n15, n16, n17, n18 );
					g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
					++n14;
				}
			} else {
				int n19 = startY + (( sprite.getHeight() >> 3 ) * (step - 8));
				int n20 = (startX + sprite.getWidth());
				while ( n20 >= startX ) {
					if ( ((n19 + (n20 - startX)) <= ((-startY) - (sprite.getHeight() >> 3))) ) break;
					int n21 = n20;
					int n22 = n19 + (n20 - startX);
					int n23 = 1;
					int n24 = sprite.getHeight() >> 3;
					g.setClip( n21, n22, n23, n24 );
					g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
					--n20;
				}
			}
		} else if ( step >= 8 ) {
			int n25 = startX + (( sprite.getWidth() >> 3 ) * (step - 8));
			int n26 = startY;
			while ( n26 <= (startY + sprite.getHeight()) ) {
				if ( ((n25 + (n26 - startY)) >= (startX + sprite.getWidth())) ) break;
				int n27 = n25 + (n26 - startY);
				int n28 = n26;
				int n29 = sprite.getWidth() >> 3;
				int n30 = 1;
				g.setClip( n27, n28, n29, n30 );
				g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
				++n26;
			}
		} else {
			int n31 = startX + (( sprite.getWidth() >> 3 ) * (step - 8));
			int n32 = (startY + sprite.getHeight());
			while ( n32 >= startY ) {
				if ( ((n31 + (n32 - startY)) <= ((-startX) - (sprite.getWidth() >> 3))) ) break;
				int n33 = n31 + (n32 - startY);
				int n34 = n32;
				int n35 = sprite.getWidth() >> 3;
				int n36 = 1;
				g.setClip( n33, n34, n35, n36 );
				g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
				--n32;
			}
		}
		advance();
	}

	private void renderSlideFrame( Graphics g ) {
		int startX = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int startY = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();
		g.setClip( startX, startY, sprite.getWidth(), ( sprite.getHeight() >> 5 ) * ( 16 - step ) );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		g.setClip( startX, (startY + sprite.getHeight()) - ( sprite.getHeight() >> 5 ) * ( 16 - step ), sprite.getWidth(), ( sprite.getHeight() >> 5 ) * ( 16 - step ) );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		g.setClip( startX, startY, ( sprite.getWidth() >> 5 ) * ( 16 - step ), sprite.getHeight() );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		g.setClip( (startX + sprite.getWidth()) - ( sprite.getWidth() >> 5 ) * ( 16 - step ), startY, ( sprite.getWidth() >> 5 ) * ( 16 - step ), sprite.getHeight() );
		g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderSlideH( Graphics g ) {
		int startX = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int startY = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();
		g.setClip( startX, startY, sprite.getWidth(), sprite.getHeight() >> 1 );
		g.drawImage( frame, ((sprite.getX() + sprite.getWidth()) - ( ( sprite.getWidth() * ( 16 - step ) ) >> 4 )), sprite.getY(), sprite.getAnchor() );
		g.setClip( startX, startY + ( sprite.getHeight() >> 1 ), sprite.getWidth(), sprite.getHeight() >> 1 );
		g.drawImage( frame, (sprite.getX() + ( ( sprite.getWidth() * ( 16 - step ) ) >> 4 )) - sprite.getWidth(), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderSlide3H( Graphics g ) {
		int startX = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int startY = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();
		g.setClip( startX, startY, sprite.getWidth(), sprite.getHeight() / 3 );
		g.drawImage( frame, ((sprite.getX() + sprite.getWidth()) - ( ( sprite.getWidth() * ( 16 - step ) ) >> 4 )), sprite.getY(), sprite.getAnchor() );
		g.setClip( startX, startY + (sprite.getHeight()/3), sprite.getWidth(), sprite.getHeight() - ( ( sprite.getHeight() / 3 ) << 1 ) );
		g.drawImage( frame, (sprite.getX() + ( ( sprite.getWidth() * ( 16 - step ) ) >> 4 )) - sprite.getWidth(), sprite.getY(), sprite.getAnchor() );
		g.setClip( startX, (startY + sprite.getHeight()) - sprite.getHeight() / 3, sprite.getWidth(), sprite.getHeight() / 3 );
		g.drawImage( frame, ((sprite.getX() + sprite.getWidth()) - ( ( sprite.getWidth() * ( 16 - step ) ) >> 4 )), sprite.getY(), sprite.getAnchor() );
		advance();
	}

	private void renderTiledRandom( Graphics g ) {
		int tw = scaleDown(sprite.getWidth(), 4 );
		int th = scaleDown(sprite.getHeight(), 4 );
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();
		// 16 more tiles each frame, over the ones already shown
		int[] order = new int[step > 0 ? 4 * 4 : 0];
		// Tile indices 0..255: high nibble is the column, low nibble the row
		if ( items == null ) {
			items = new Vector();
			for ( int i = 0; i < 256; ++i ) {
				items.addElement( new Integer( i ) );
			}
		}
		pickRandom( order, items );

		for ( int i = 0; i < order.length; ++i ) {
			g.setClip( sx + ( ( order[i] >> 4 ) * tw ), sy + ( ( order[i] & 0xF ) * th ), tw, th );
			g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		}
		advance();
	}

	private void drawHorizontalBars( Graphics g ) {
		int h = ( sprite.getHeight() * ( 16 - step ) ) >> 7;
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();
		for ( int i = 1; i < 9; ++i ) {
			g.setClip( sx, sy + ( ( sprite.getHeight() * i ) >> 3 ) - h, sprite.getWidth(), h );
			g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		}
		advance();
	}

	private void drawVerticalBars( Graphics g ) {
		int w = ( sprite.getWidth() * ( 16 - step ) ) >> 7;
		int sx = sprite.getX()+ offsetX(sprite.getWidth(), sprite.getAnchor());
		int sy = sprite.getY() + offsetY(sprite.getHeight(), sprite.getAnchor());
		Image frame = sprite.getImage();
		for ( int i = 1; i < 9; ++i ) {
			g.setClip( sx + ( ( sprite.getWidth() * i ) >> 3 ) - w, sy, w, sprite.getHeight() );
			g.drawImage( frame, sprite.getX(), sprite.getY(), sprite.getAnchor() );
		}
		advance();
	}

	// Halves n p times, rounding odd values up each time
	private static int scaleDown( int n, int p ) {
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
		if ( this.step > 0 ) {
			--this.step;
		} else {
			this.items = null;
			this.sprite = null;
		}
	}

	// Fills arr with distinct random elements taken out of v
	private Vector pickRandom( int[] arr, Vector v ) {
		for ( int i = 0; i < arr.length; ++i ) {
			int sel = (random.nextInt() & 0x7FFFFFFF) % v.size();
			arr[i] = ((Integer)v.elementAt( sel )).intValue();
			v.removeElementAt( sel );
		}
		return v;
	}

	private static int offsetX( int width, int m ) {
		int ox = 0;
		if ( (m & 8) != 0 ) {
			ox = -width;
		} else if ( (m & 1) != 0 ) {
			ox = -(width >> 1);
		}
		return ox;
	}

	private static int offsetY( int height, int m ) {
		int oy = 0;
		if ( (m & 32) != 0 ) {
			oy = -height;
		} else if ( (m & 2) != 0 ) {
			oy = -(height >> 1);
		}
		return oy;
	}
}
