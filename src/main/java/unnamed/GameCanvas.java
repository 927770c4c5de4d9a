/*
 * Runs a MIDP game on one Canvas. A background thread steps through the logo and splash screens
 * and then keeps requesting repaints. paint both draws and advances the game for whatever
 * gameState holds. During play, a thrower animation releases a projectile whose fall is tracked by
 * dropOffsetY. If it overlaps the walking target, a hit is scored; otherwise a splash plays and a
 * chance is lost, and play ends when chances run out. Key and pointer handlers only set flags,
 * targets and states that the next paint reads. Most screen exits go through state 9, where the
 * AdManager paints a full ad and its done command moves gameState to nextState, with 14 meaning
 * return to the midlet's main canvas.
 */
package unnamed;

import com.sensiblemobiles.boyt.BoyTeaserMidlet;

import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;

/**
 * The Canvas class that runs the game, its menus and the ad screens
 */
public final class GameCanvas extends Canvas implements Runnable, AdListener {
	private Image logoImage;
	private Image splashImage;
	private Image backgroundImage;
	private Image skyImage;
	private Image drop1RedImage;
	private Image drop2RedImage;
	private Image baltiDropImage;
	private Image pichkariDropImage;
	private Image drop1GreenImage;
	private Image drop1BlueImage;
	private Image drop2GreenImage;
	private Image drop2BlueImage;
	private Image terrace1Image;
	private Image window1Image;
	private Image backButtonImage;
	private Image gameOverImage;
	private Image bottomImage;
	/**
	 * Every animation array is filled starting at index 1, so slot 0 stays null; every frame
	 * lookup in paint computes an index of 1 or more.
	 */
	private Image[] elephantFrames = new Image[5];
	private Image[] elephantWalkFrames = new Image[5];
	private Image[] elephantShoutFrames = new Image[5];
	private Image[] girlFrames = new Image[5];
	private Image[] girlWalkFrames = new Image[5];
	private Image[] girlShoutFrames = new Image[5];
	private Image[] baltiFrames = new Image[4];
	private Image[] pichkariFrames = new Image[4];
	private Image[] boyFrames = new Image[6];
	private Image[] balloonFrames = new Image[5];
	private Thread gameThread;
	private Random random;
	private Timer timer = new Timer();
	private TextRenderer textRenderer;
	private int pageIndex = 0;
	private int girlSide;
	private int[] levelSpeeds = { 1, 7, 10 };
	/**
	 * Remaining chances. Each miss in drawDrop takes one, every third hit counted in
	 * checkCollision adds one, and reaching zero switches to the result state 5.
	 */
	private int chances = 10;
	/**
	 * Counter used only inside checkCollision; the shown code clears it only when it reaches 3, so
	 * it grants one extra chance for every third hit overall.
	 */
	private int hitsInRow = 0;
	private int throwCount = 0;
	/**
	 * Screen selector read by paint, run and the input handlers: 0 logo, 1 splash, 2 menu, 3 play,
	 * 4 mode selection (paint turns it straight into play), 5 and 6 result screens, 7 credits, 8
	 * paused, 9 full-screen ad.
	 */
	private int gameState = 0;
	private BoyTeaserMidlet midlet;
	/**
	 * Column and row positions, as percentages of screen width and height, that mode 1 picks from
	 * through randomizeThrow.
	 */
	private int[] throwXPercents = { 19, 47, 75 };
	private int[] throwYPercents = { 30, 51 };
	private int[] levelDiffs = { 150, 62, 135 };
	private int[] levelDiffsY = { 170, 270, 270 };
	private int[] levelDiffs2 = { 185, 125 };
	private int[] levelDiffsY2 = { 175, 245 };
	/**
	 * Pixels below the target's top line at which a balloon stops falling; the splash is drawn at
	 * that same height.
	 */
	private int dropTopY = 50;
	private int baltiBottomY = 12;
	private int pichkariBottomY = 12;
	/**
	 * Base pixels a falling projectile moves per paint; while hitStreak is small, it is added on
	 * top.
	 */
	private int fallSpeed = 10;
	private int mode1X = 44;
	private int mode1Y = 44;
	private int mode2X = 18;
	private int mode2Y = 65;
	private int girlXPercent = 0;
	private int girlYPercent = 68;
	private int girlOffsetX = 0;
	/**
	 * Starts past the end of the throw animation, so the opening frames show only the idle pose; a
	 * throw resets it to playerFrameTicks.
	 */
	private int playerFrame = 33;
	/**
	 * Paints per animation frame: the frame index is the counter divided by this value, so each
	 * image lasts 6 paints.
	 */
	private int playerFrameTicks = 6;
	private int shoutFrame = 6;
	private int shoutFrameTicks = 6;
	private int walkFrame = 6;
	private int walkFrameTicks = 6;
	private int throwXPercent;
	/**
	 * Row percentage for the thrower. Mode 1 overwrites it from throwYPercents, and leaving play
	 * restores resetThrowY.
	 */
	private int throwYPercent = 8;
	private int resetThrowY = 8;
	private int playerOffsetX = 0;
	private int dropOffsetY = 0;
	private int gameOverOffsetY = 50;
	private int scoreX = 45;
	private int scoreY = 70;
	private int bestX = 45;
	private int bestY = 90;
	private int dropCenterOffset = 10;
	private int throwIndexX;
	private int throwIndexY;
	private int dropFrame;
	private int screenWidth;
	private int screenHeight;
	private int hitStreak;
	/**
	 * 0, 1 or 2, choosing the boy, balti or pichkari frames for the thrower. After each miss it is
	 * reassigned at random together with dropType.
	 */
	private int throwType;
	private int dropType;
	/**
	 * Stays -1 until a mode is chosen. Mode 0 follows the tapped column and the left and right
	 * keys; mode 1 uses random table positions.
	 */
	private int mode;
	private boolean[] menuSelected;
	private int menuIndex;
	private boolean[] optionsSelected;
	/**
	 * Held-key flags set by keyPressed and cleared by any keyReleased; while one is set, paint
	 * moves the thrower by moveStep.
	 */
	private boolean moveLeft;
	private boolean moveRight;
	private int optionsSelection;
	private int pointerX;
	private int pointerY;
	private int throwOffsetX;
	/**
	 * Target column percentage, taken from the last pointer x when a throw starts while no splash
	 * is showing.
	 */
	private int girlTargetX;
	private int creditsY;
	private int creditsX;
	private int creditsSpacing;
	/**
	 * girlHit makes the target use its walk set and move 7 pixels per paint until it leaves the
	 * screen; girlShouting plays the shout frames first and keeps it still.
	 */
	private boolean girlHit;
	private boolean girlShouting;
	/**
	 * dropActive means a splash is showing and dropping means a projectile is falling; resetDrop
	 * switches from falling to splash, and drawDrop clears the splash when it counts a miss.
	 */
	private boolean dropActive;
	private boolean boyWalking;
	private boolean dropping;
	private float girlSpeed;
	private float creditsScroll;
	private String[] creditsLines;
	private int logoTicks;
	private int splashTicks;
	/**
	 * State to enter when the ad screen in state 9 finishes: -1 when none is pending, 14 for
	 * returning to the main canvas.
	 */
	private int nextState;
	/**
	 * Pixels the thrower moves per paint; loadImages computes it, and it is always between 1 and
	 * 5.
	 */
	private int moveStep;
	/**
	 * Right-hand margin that bounds playerOffsetX. It is set only for widths 128, 176, 240, 320
	 * and 360 and stays 0 for any other width.
	 */
	private int playerMaxOffset;
	/**
	 * Clip size applied around the thrower, so only the area at its position is painted.
	 */
	private int clipWidth;
	private int clipHeight;
	private static Hashtable adParams;
	private AdManager adView;

	/**
	 * The constructor which initializes the required parameters
	 */
	public GameCanvas(BoyTeaserMidlet midlet) {
		new SplashTask();
		new NumberFormatter();
		textRenderer = new TextRenderer();
		// -1 marks that no transition is waiting on the ad screen.
		nextState = -1;
		creditsSpacing = 2;
		creditsX = 55;
		creditsLines = new String[] { "Instructions ", "",
				"Tap or move on ", "right place to hit the",
				"girl perpendicularly.", "You will get 10 chances",
				"for every 3 hits you ", "will get 1 extra chance.",
				"Your score is number of", "total hits you achieve.", "",
				"About Us", "", "Developed By", "Example Studio", "",
				"Application name", "Colour Bash", "", "Version", "1.0", "",
				"Copyright 2013", "", "All rights reserved by ",
				"Example Media", "" };
		dropActive = false;
		boyWalking = false;
		logoTicks = 0;
		splashTicks = 0;
		girlSpeed = 2.0F;
		throwYPercent = 8;
		dropType = 0;
		throwType = 0;
		mode = -1;
		menuSelected = new boolean[] { true, false, false };
		optionsSelected = new boolean[] { true, false };
		dropFrame = 0;
		gameOverOffsetY = 50;
		menuIndex = 0;
		hitStreak = 0;
		girlSide = 0;
		girlHit = false;
		girlShouting = false;
		playerOffsetX = 0;
		girlOffsetX = 0;
		throwOffsetX = 0;
		girlTargetX = 0;
		this.midlet = midlet;
		// Full-screen mode is set before reading getHeight, so the height measured below covers
		// the whole display.
		setFullScreenMode(true);
		int screenHeight = getHeight();
		// The if/else below decides the value: only a 240-pixel-high screen ends with 78 percent,
		// and every other height, 400 included, gets 68.
		if (screenHeight == 400) {
			girlYPercent = 78;
		}
		if (screenHeight == 240) {
			girlYPercent = 78;
		} else {
			girlYPercent = 68;
		}
		// The ad manager must exist before the game thread starts, because paint calls adView on
		// every frame.
		adView = AdManager.create(this.midlet, getWidth(), getHeight(), this, this,
				BoyTeaserMidlet.isRFWP);
		// Images are loaded before the thread begins requesting repaints, because paint
		// dereferences them.
		loadImages();
		random = new Random();
		// The thread is started once; run keeps looping only while gameThread still refers to it.
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
		this.hasPointerEvents();
		this.hasRepeatEvents();
	}

	/**
	 * Loads every image and sizes it for the screen through ImageScaler and ScreenScale, then
	 * derives playerMaxOffset and moveStep from the width. An exception stops loading at that
	 * point and is only printed, leaving the later fields null.
	 */
	private void loadImages() {
		try {
			logoImage = Image.createImage("/logo.png");
			splashImage = Image.createImage("/splash.png");
			backgroundImage = Image.createImage("/splash.png");
			skyImage = Image.createImage("/sky.png");
			drop1RedImage = Image.createImage("/drop1Red.png");
			drop2RedImage = Image.createImage("/drop2Red.png");
			backButtonImage = Image.createImage("/back.png");
			backButtonImage = ImageScaler.scale(backButtonImage,
					ScreenScale.scale(getWidth(), 30),
					ScreenScale.scale(getHeight(), 15));
			Image.createImage("/focus.png");
			terrace1Image = Image.createImage("/terrace1.png");
			window1Image = Image.createImage("/window1.png");
			Image.createImage("/terrace2.png");
			Image.createImage("/window2.png");
			drop1BlueImage = Image.createImage("/drop1Blue.png");
			drop2BlueImage = Image.createImage("/drop2Blue.png");
			drop1GreenImage = Image.createImage("/drop1Green.png");
			drop2GreenImage = Image.createImage("/drop2Green.png");
			baltiDropImage = Image.createImage("/balti_drop.png");
			pichkariDropImage = Image.createImage("/pichkari_drop.png");
			gameOverImage = Image.createImage("/gameoverbg.png");
			bottomImage = Image.createImage("/splash.png");
			Image.createImage("/girlscore.png");
			Image.createImage("/balloonscore.png");
			clipWidth = ScreenScale.scale(getWidth(), 22);
			clipHeight = ScreenScale.scale(getHeight(), 16);

			// Full-screen backgrounds are stretched to the display except on a 240 by 320 screen,
			// where the files are used as they are.
			if (getWidth() != 240 || getHeight() != 320) {
				splashImage = ScreenScale.scale(splashImage, getWidth(),
						getHeight());
				backgroundImage = ScreenScale.scale(backgroundImage,
						getWidth(), getHeight());
				skyImage = ScreenScale.scale(skyImage, getWidth(), getHeight());
			}

			// Target walk and shout frames are resized only on screens shorter than 320 pixels;
			// the thrower sets further down are resized on every screen.
			for (int i = 1; i < elephantFrames.length; i++) {
				if (elephantFrames[i] == null) {
					elephantFrames[i] = Image.createImage("/elephant/girl"
							+ i + ".png");
					if (getHeight() < 320) {
						elephantFrames[i] = ScreenScale.scale(
								elephantFrames[i],
								ScreenScale.scale(getWidth(), 18),
								ScreenScale.scale(getHeight(), 20));
					}

				}
			}

			for (int i = 1; i < elephantShoutFrames.length; i++) {
				if (elephantShoutFrames[i] == null) {
					elephantShoutFrames[i] = Image.createImage("/elephant/shout"
							+ i + ".png");
					if (getHeight() < 320) {
						elephantShoutFrames[i] = ScreenScale.scale(
								elephantShoutFrames[i],
								ScreenScale.scale(getWidth(), 22),
								ScreenScale.scale(getHeight(), 20));
					}
				}
			}

			for (int i = 1; i < elephantWalkFrames.length; i++) {
				if (elephantWalkFrames[i] == null) {
					elephantWalkFrames[i] = Image.createImage("/elephant/walk" + i
							+ ".png");
					if (getHeight() < 320) {
						elephantWalkFrames[i] = ScreenScale.scale(
								elephantWalkFrames[i],
								ScreenScale.scale(getWidth(), 18),
								ScreenScale.scale(getHeight(), 20));
					}

				}
			}

			for (int i = 1; i < girlFrames.length; i++) {
				if (girlFrames[i] == null) {
					girlFrames[i] = Image.createImage("/girlWalk/girl" + i
							+ ".png");
					if (getHeight() < 320) {
						girlFrames[i] = ScreenScale.scale(
								girlFrames[i],
								ScreenScale.scale(getWidth(), 18),
								ScreenScale.scale(getHeight(), 20));
					}
				}
			}

			for (int i = 1; i < girlShoutFrames.length; i++) {
				if (girlShoutFrames[i] == null) {
					girlShoutFrames[i] = Image.createImage("/girlWalk/shout"
							+ i + ".png");
					if (getHeight() < 320) {
						girlShoutFrames[i] = ScreenScale.scale(
								girlShoutFrames[i],
								ScreenScale.scale(getWidth(), 22),
								ScreenScale.scale(getHeight(), 20));
					}
				}
			}

			// Thrower sets are resized using 26 and 16 as the width and height arguments, while
			// clipWidth and clipHeight use 22 and 16, and paint clips each drawn frame to that
			// clip box.
			for (int i = 1; i < baltiFrames.length; i++) {
				if (baltiFrames[i] == null) {
					baltiFrames[i] = Image.createImage("/girlWalk/balti" + i
							+ ".png");
					baltiFrames[i] = ScreenScale.scale(baltiFrames[i],
							ScreenScale.scale(getWidth(), 26),
							ScreenScale.scale(getHeight(), 16));
				}
			}

			for (int i = 1; i < pichkariFrames.length; i++) {
				if (pichkariFrames[i] == null) {
					pichkariFrames[i] = Image.createImage("/girlWalk/pichkari"
							+ i + ".png");
					pichkariFrames[i] = ScreenScale.scale(pichkariFrames[i],
							ScreenScale.scale(getWidth(), 26),
							ScreenScale.scale(getHeight(), 16));
				}
			}

			for (int i = 1; i < girlWalkFrames.length; i++) {
				if (girlWalkFrames[i] == null) {
					girlWalkFrames[i] = Image.createImage("/girlWalk/walk"
							+ i + ".png");
					if (getHeight() < 320) {
						girlWalkFrames[i] = ScreenScale.scale(
								girlWalkFrames[i],
								ScreenScale.scale(getWidth(), 18),
								ScreenScale.scale(getHeight(), 20));
					}
				}
			}

			for (int i = 1; i < boyFrames.length; i++) {
				if (boyFrames[i] == null) {
					boyFrames[i] = Image.createImage("/girlWalk/boy" + i
							+ ".png");
					boyFrames[i] = ScreenScale.scale(boyFrames[i],
							ScreenScale.scale(getWidth(), 26),
							ScreenScale.scale(getHeight(), 16));
				}
			}

			if (getWidth() == 360) {
				playerMaxOffset = 35;
			} else if (getWidth() == 240) {
				playerMaxOffset = 25;
			} else if (getWidth() == 320) {
				playerMaxOffset = 30;
			} else if (getWidth() == 176 || getWidth() == 128) {
				playerMaxOffset = 12;
			}

			// largest step of 5 or less that evenly divides 75% of the width
			moveStep = getWidth() - (getWidth() * 25 / 100);
			for (int i = 5; i > 0; i--) {
				if (moveStep % i == 0) {
					moveStep = i;
					break;
				}
			}

			for (int i = 1; i < balloonFrames.length; i++) {
				if (balloonFrames[i] == null) {
					balloonFrames[i] = Image.createImage("/girlWalk/balloon"
							+ i + ".png");
					// The first balloon frame is made much smaller than the rest. It is the one
					// drawn in flight and whose size sets the projectile box in every collision
					// test.
					if (i == 1) {
						balloonFrames[i] = ScreenScale.scale(balloonFrames[i],
								ScreenScale.scale(getWidth(), 5),
								ScreenScale.scale(getHeight(), 4));
					} else {
						balloonFrames[i] = ScreenScale.scale(balloonFrames[i],
								ScreenScale.scale(getWidth(), 16),
								ScreenScale.scale(getHeight(), 10));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rectangle overlap test with inclusive edges, so boxes that only touch count as a hit. It has
	 * side effects: every true result increments hitsInRow, and on reaching 3 the counter resets
	 * and chances gains one. For example, three hits take chances from 10 to 11. Each call for the
	 * same overlap therefore counts again.
	 */
	private boolean checkCollision(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2) {
		boolean intersect = false;
		if (y1 + height1 >= y2 && y1 <= y2 + height2) {
			if (x1 + width1 >= x2 && x1 <= x2 + width2) {
				intersect = true;
				hitsInRow++;
				if (hitsInRow == 3) {
					hitsInRow = 0;
					chances++;
				}
			}
		}
		return intersect;
	}

	/**
	 * Integer division raises the speed every two hits: hitStreak 0 or 1 gives 2.0 and 5 gives
	 * 4.0. On a hit this runs before hitStreak++, so the new speed lags one hit behind.
	 */
	private void increaseSpeed() {
		girlSpeed = 2 + hitStreak / 2;
	}

	/**
	 * Picks an index into throwXPercents (0 to 2) and one into throwYPercents (0 or 1); paint
	 * reads them in mode 1.
	 */
	private void randomizeThrow() {
		throwIndexX = random.nextInt(3);
		throwIndexY = random.nextInt(2);
	}

	/**
	 * Runs when the projectile passes its landing line. It stops the fall and starts the splash,
	 * leaving dropOffsetY for drawDrop to clear.
	 */
	private void resetDrop() {
		dropping = false;
		dropActive = true;
		System.out.println("when does it call dheer");
	}

	/**
	 * Plays the splash and, when it finishes, books a miss. dropFrame runs 1 to 5 over five paints
	 * showing the first image of the color chosen by dropType. After that it gains two per paint
	 * (6 to 7, 8 to 9, 10 to 11), so the miss is counted on the eighth paint.
	 */
	private void drawDrop(Graphics g) {
		dropFrame = dropFrame + 1;
		if (dropFrame <= 5) {
			if (dropType == 0) {
				// For every color, x is centered using drop2RedImage's width; y sits dropTopY
				// below the target line.
				g.drawImage(
						drop1RedImage,
						screenWidth * throwXPercent / 100 + throwOffsetX
								- dropCenterOffset
								- drop2RedImage.getWidth() / 2, screenHeight
								* girlYPercent / 100 + dropTopY,
						Graphics.LEFT | Graphics.TOP);
			} else if (dropType == 1) {
				g.drawImage(
						drop1BlueImage,
						screenWidth * throwXPercent / 100 + throwOffsetX
								- dropCenterOffset
								- drop2RedImage.getWidth() / 2, screenHeight
								* girlYPercent / 100 + dropTopY,
						Graphics.LEFT | Graphics.TOP);
			} else if (dropType == 2) {
				g.drawImage(
						drop1GreenImage,
						screenWidth * throwXPercent / 100 + throwOffsetX
								- dropCenterOffset
								- drop2RedImage.getWidth() / 2, screenHeight
								* girlYPercent / 100 + dropTopY,
						Graphics.LEFT | Graphics.TOP);
			}
		} else {
			if (dropType == 0) {
				g.drawImage(
						drop2RedImage,
						screenWidth * throwXPercent / 100 + throwOffsetX
								- dropCenterOffset
								- drop2RedImage.getWidth() / 2, screenHeight
								* girlYPercent / 100 + dropTopY,
						Graphics.LEFT | Graphics.TOP);
			} else if (dropType == 1) {
				g.drawImage(
						drop2BlueImage,
						screenWidth * throwXPercent / 100 + throwOffsetX
								- dropCenterOffset
								- drop2RedImage.getWidth() / 2, screenHeight
								* girlYPercent / 100 + dropTopY,
						Graphics.LEFT | Graphics.TOP);
			} else if (dropType == 2) {
				g.drawImage(
						drop2GreenImage,
						screenWidth * throwXPercent / 100 + throwOffsetX
								- dropCenterOffset
								- drop2RedImage.getWidth() / 2, screenHeight
								* girlYPercent / 100 + dropTopY,
						Graphics.LEFT | Graphics.TOP);
			}
			dropFrame = dropFrame + 1;
			if (dropFrame > 10) {
				System.out.println("Miss");
				// Ending the splash costs one chance; at zero or below, play moves to the result
				// state 5.
				chances--;
				if (chances <= 0) {
					gameState = 5;
				}
				dropFrame = 0;
				dropActive = false;
				// A new projectile type is drawn at random and copied into both fields, so the
				// thrower frames match the projectile.
				throwType = random.nextInt(3);
				dropType = throwType;
				dropOffsetY = 0;
				if (mode == 1) {
					randomizeThrow();
				}
			}
		}
	}

	/**
	 * Draws the current screen and, during play, also advances every animation, position and
	 * score, so game speed follows the repaint rate that run drives. callBackJugaar is set to 2 on
	 * every paint, which makes handleCommand act on this canvas instead of forwarding.
	 */
	public final void paint(Graphics g) {
		BoyTeaserMidlet.callBackJugaar = 2;
		screenWidth = getWidth();
		screenHeight = getHeight();
		int i;
		switch (gameState) {
		case 0:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(logoImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 1:
			g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			break;
		// Play draws the sky and the ad banner, then the thrower, the target and the projectile
		// with its collision test; sprites are painted after the banner, so they appear on top of
		// it.
		case 3:
			g.drawImage(skyImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			adView.setAdScreenMode(false);
			adView.paintBanner(g, 0, 0);
			switch (throwType) {
			case 0:
				System.out.println("player x" + playerOffsetX);
				playerFrame++;
				// Mode 0 puts the thrower at the target column percentage and shifts it with held
				// keys, within 0 to width minus playerMaxOffset; mode 1 takes both position
				// percentages from the tables.
				if (mode == 0) {
					throwXPercent = girlTargetX;
					if (moveLeft && playerOffsetX > 0) {
						playerOffsetX -= moveStep;
					}
					if (moveRight && playerOffsetX < getWidth() - playerMaxOffset) {
						playerOffsetX += moveStep;
					}
				} else {
					throwXPercent = throwXPercents[throwIndexX];
					throwYPercent = throwYPercents[throwIndexY];
				}
				// After a throw sets playerFrame to 6, paints 6 to 34 step through boy frames 1 to
				// 5 (counter divided by 6), and from 35 on the idle frame 1 stays. Counter values
				// 18 to 23 give frame 3 and set dropping, which releases the projectile.
				if (playerFrame < (6 * playerFrameTicks) - 1) {
					int x = screenWidth * throwXPercent / 100 + playerOffsetX
							- (boyFrames[1].getWidth() / 3);
					int y = screenHeight * throwYPercent / 100;
					// The clip limits drawing to clipWidth by clipHeight at the thrower's position
					// and is restored to the full screen right after, so later drawing is not cut
					// off.
					g.setClip(x, y, clipWidth, clipHeight);
					g.drawImage(boyFrames[playerFrame / playerFrameTicks], x, y,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					if (playerFrame / walkFrameTicks == 3) {
						dropping = true;
					}
				} else {
					int x = screenWidth * throwXPercent / 100 + playerOffsetX
							- (boyFrames[1].getWidth() / 3);
					int y = screenHeight * throwYPercent / 100;
					g.setClip(x, y, clipWidth, clipHeight);
					g.drawImage(boyFrames[1], x, y, Graphics.LEFT
							| Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					boyWalking = false;
				}

				// Once the thrower is more than half a frame past the right edge, it restarts at
				// -30 percent with no offset; in mode 0 the next paint replaces throwXPercent with
				// girlTargetX again.
				if (screenWidth * throwXPercent / 100 + playerOffsetX > (screenWidth + (boyFrames[1]
						.getWidth() / 2))) {
					throwXPercent = -30;
					playerOffsetX = 0;
				}

				break;
			case 1:
				playerFrame++;
				if (mode == 0) {
					throwXPercent = girlTargetX;
					if (moveLeft && playerOffsetX > 0) {
						playerOffsetX -= moveStep;
					}
					if (moveRight && playerOffsetX < getWidth() - playerMaxOffset) {
						playerOffsetX += moveStep;
					}
				} else {
					throwXPercent = throwXPercents[throwIndexX];
					throwYPercent = throwYPercents[throwIndexY];
				}
				// Balti and pichkari have three frames, so the limit is 23 and frames 1 to 3 are
				// shown.
				if (playerFrame < (4 * playerFrameTicks) - 1) {
					int x = screenWidth * throwXPercent / 100 + playerOffsetX
							- (boyFrames[1].getWidth() / 3);
					int y = screenHeight * throwYPercent / 100;
					g.setClip(x, y, clipWidth, clipHeight);
					g.drawImage(baltiFrames[playerFrame / playerFrameTicks],
							x, y, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					if (playerFrame / walkFrameTicks == 3) {
						dropping = true;
					}
				} else {
					int x = screenWidth * throwXPercent / 100 + playerOffsetX
							- (boyFrames[1].getWidth() / 3);
					int y = screenHeight * throwYPercent / 100;
					g.setClip(x, y, clipWidth, clipHeight);
					g.drawImage(baltiFrames[1], x, y, Graphics.LEFT
							| Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					boyWalking = false;
				}

				if (screenWidth * throwXPercent / 100 + playerOffsetX > (screenWidth + (boyFrames[1]
						.getWidth() / 2))) {
					throwXPercent = -30;
					playerOffsetX = 0;
				}
				break;
			case 2:
				playerFrame++;
				if (mode == 0) {
					throwXPercent = girlTargetX;
					if (moveLeft && playerOffsetX > 0) {
						playerOffsetX -= moveStep;
					}
					if (moveRight && playerOffsetX < getWidth() - playerMaxOffset) {
						playerOffsetX += moveStep;
					}
				} else {
					throwXPercent = throwXPercents[throwIndexX];
					throwYPercent = throwYPercents[throwIndexY];
				}
				if (playerFrame < (4 * playerFrameTicks) - 1) {
					int x = screenWidth * throwXPercent / 100 + playerOffsetX
							- (boyFrames[1].getWidth() / 3);
					int y = screenHeight * throwYPercent / 100;
					g.setClip(x, y, clipWidth, clipHeight);
					g.drawImage(pichkariFrames[playerFrame / playerFrameTicks],
							x, y, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					if (playerFrame / walkFrameTicks == 3) {
						dropping = true;
					}
				} else {
					// While idle, pichkari holds the counter at 25, just past its animation limit.
					playerFrame = (4 * playerFrameTicks) + 1;
					int x = screenWidth * throwXPercent / 100 + playerOffsetX
							- (boyFrames[1].getWidth() / 3);
					int y = screenHeight * throwYPercent / 100;
					g.setClip(x, y, clipWidth, clipHeight);
					g.drawImage(pichkariFrames[1], x, y, Graphics.LEFT
							| Graphics.TOP);
					g.setClip(0, 0, screenWidth, screenHeight);
					boyWalking = false;
				}
				break;
			}

			// walkFrame 6 to 28 shows target frames 1 to 4: the walk set once hit, the plain set
			// otherwise. girlSide 0 selects the girl images and 1 the elephant images.
			walkFrame++;
			if (walkFrame < (5 * walkFrameTicks) - 1 && !girlShouting) {
				if (girlHit) {
					if (girlSide == 0) {
						g.drawImage(
								girlWalkFrames[walkFrame / walkFrameTicks],
								screenWidth * girlXPercent / 100 + girlOffsetX,
								screenHeight * girlYPercent / 100,
								Graphics.LEFT | Graphics.TOP);
					} else if (girlSide == 1) {
						g.drawImage(
								elephantWalkFrames[walkFrame / walkFrameTicks],
								screenWidth * girlXPercent / 100 + girlOffsetX,
								screenHeight * girlYPercent / 100,
								Graphics.LEFT | Graphics.TOP);
					}
				} else {
					if (girlSide == 0) {
						g.drawImage(
								girlFrames[walkFrame / walkFrameTicks],
								screenWidth * girlXPercent / 100 + girlOffsetX,
								screenHeight * girlYPercent / 100,
								Graphics.LEFT | Graphics.TOP);
					} else if (girlSide == 1) {
						g.drawImage(
								elephantFrames[walkFrame / walkFrameTicks],
								screenWidth * girlXPercent / 100 + girlOffsetX,
								screenHeight * girlYPercent / 100,
								Graphics.LEFT | Graphics.TOP);
					}
				}
			} else {
				// Shouting stops the fall and plays the shout frames. When they finish, the target
				// is marked hit so it walks off, and mode 1 picks a new throw position.
				if (girlShouting) {
					dropping = false;
					shoutFrame++;
					if (shoutFrame < (5 * shoutFrameTicks) - 1) {
						if (girlSide == 0) {
							g.drawImage(
									girlShoutFrames[shoutFrame
											/ shoutFrameTicks], screenWidth
											* girlXPercent / 100 + girlOffsetX,
									screenHeight * girlYPercent / 100,
									Graphics.LEFT | Graphics.TOP);
						} else if (girlSide == 1) {
							g.drawImage(
									elephantShoutFrames[shoutFrame
											/ shoutFrameTicks], screenWidth
											* girlXPercent / 100 + girlOffsetX,
									screenHeight * girlYPercent / 100,
									Graphics.LEFT | Graphics.TOP);
						}
					} else {
						shoutFrame = shoutFrameTicks;
						if (girlSide == 0) {
							g.drawImage(girlShoutFrames[1], screenWidth
									* girlXPercent / 100 + girlOffsetX,
									screenHeight * girlYPercent / 100,
									Graphics.LEFT | Graphics.TOP);
						} else if (girlSide == 1) {
							g.drawImage(elephantShoutFrames[1], screenWidth
									* girlXPercent / 100 + girlOffsetX,
									screenHeight * girlYPercent / 100,
									Graphics.LEFT | Graphics.TOP);
						}
						girlHit = true;
						girlShouting = false;
						if (mode == 1) {
							randomizeThrow();
						}
					}
				} else {
					// Without a shout, the walk counter restarts at 6, so the walk cycle repeats.
					walkFrame = walkFrameTicks;
					if (girlHit) {
						if (girlSide == 0) {
							g.drawImage(girlWalkFrames[1], screenWidth
									* girlXPercent / 100 + girlOffsetX,
									screenHeight * girlYPercent / 100,
									Graphics.LEFT | Graphics.TOP);
						} else if (girlSide == 1) {
							g.drawImage(elephantWalkFrames[1], screenWidth
									* girlXPercent / 100 + girlOffsetX,
									screenHeight * girlYPercent / 100,
									Graphics.LEFT | Graphics.TOP);
						}
					} else {
						if (girlSide == 0) {
							g.drawImage(girlFrames[1], screenWidth
									* girlXPercent / 100 + girlOffsetX,
									screenHeight * girlYPercent / 100,
									Graphics.LEFT | Graphics.TOP);
						} else if (girlSide == 1) {
							g.drawImage(elephantFrames[1], screenWidth
									* girlXPercent / 100 + girlOffsetX,
									screenHeight * girlYPercent / 100,
									Graphics.LEFT | Graphics.TOP);
						}
					}
				}
			}

			// A shouting target stands still, a hit one moves 7 pixels per paint, and otherwise it
			// moves girlSpeed truncated to whole pixels; both speed branches add the same amount.
			if (!girlShouting) {
				if (!girlHit) {
					if (girlSpeed < 8.0F) {
						girlOffsetX += (int) girlSpeed;
					} else {
						girlOffsetX += (int) girlSpeed;
					}
				} else {
					girlOffsetX += 7;
				}
			}

			// Past the right edge, the target returns at -30 percent, takes a new speed from
			// hitStreak, clears the hit and is randomly set to girl or elephant. Math.abs followed
			// by % 2 yields 0 or 1, even for Integer.MIN_VALUE.
			if (screenWidth * girlXPercent / 100 + girlOffsetX > (screenWidth + (girlFrames[1]
					.getWidth() / 2))) {
				girlXPercent = -30;
				girlOffsetX = 0;
				increaseSpeed();
				girlHit = false;
				girlSide = Math.abs(new Random().nextInt()) % 2;
			}

			// The projectile falls from the thrower's row by fallSpeed plus hitStreak per paint
			// while the streak is low; for example, a streak of 3 gives 13 pixels. Once its y
			// passes the target line plus the landing margin, resetDrop turns it into a splash.
			switch (dropType) {
			case 0:
				if (dropping) {
					g.drawImage(balloonFrames[1], screenWidth * throwXPercent
							/ 100 + throwOffsetX - dropCenterOffset, screenHeight
							* throwYPercent / 100 + dropOffsetY,
							Graphics.LEFT | Graphics.TOP);
					if (hitStreak < 8) {
						dropOffsetY = dropOffsetY + fallSpeed + hitStreak;
					} else {
						dropOffsetY += fallSpeed;
					}
					if (screenHeight * throwYPercent / 100 + dropOffsetY > screenHeight
							* girlYPercent / 100 + dropTopY) {
						resetDrop();
					}
				}

				if (dropActive) {
					drawDrop(g);
				}

				// Collision is tested on every paint, using the first balloon frame's size for any
				// projectile type, against the plain girl frame box lowered by 10 pixels. A hit
				// resets the fall, speeds up the target, adds to hitStreak and starts the shout.
				if (checkCollision(screenWidth * throwXPercent / 100
						+ throwOffsetX - dropCenterOffset, screenHeight
						* throwYPercent / 100 + dropOffsetY,
						balloonFrames[1].getWidth(), balloonFrames[1]
								.getHeight(), screenWidth * girlXPercent / 100
								+ girlOffsetX, screenHeight * girlYPercent / 100
								+ 10, girlFrames[1].getWidth(),
						girlFrames[1].getHeight())) {
					dropOffsetY = 0;
					dropping = false;
					increaseSpeed();
					hitStreak++;
					girlHit = true;
					girlShouting = true;
					System.out.println("collison happend");
				}
				break;
			case 1:
				if (dropping) {
					if (dropType == 1) {
						g.drawImage(baltiDropImage,
								screenWidth * throwXPercent / 100 + throwOffsetX
										- dropCenterOffset, screenHeight
										* throwYPercent / 100 + dropOffsetY,
								Graphics.LEFT | Graphics.TOP);
					} else if (dropType == 2) {
						g.drawImage(pichkariDropImage, screenWidth
								* throwXPercent / 100 + throwOffsetX
								- dropCenterOffset, screenHeight
								* throwYPercent / 100 + dropOffsetY,
								Graphics.LEFT | Graphics.TOP);
					}
					if (hitStreak < 7) {
						dropOffsetY = dropOffsetY + fallSpeed + hitStreak;
					} else {
						dropOffsetY += fallSpeed;
					}

					if (screenHeight * throwYPercent / 100 + dropOffsetY > screenHeight
							* girlYPercent / 100 + baltiBottomY) {
						resetDrop();
					}
				}
				if (dropActive) {
					drawDrop(g);
				}

				if (checkCollision(screenWidth * throwXPercent / 100
						+ throwOffsetX - dropCenterOffset, screenHeight
						* throwYPercent / 100 + dropOffsetY,
						balloonFrames[1].getWidth(), balloonFrames[1]
								.getHeight(), screenWidth * girlXPercent / 100
								+ girlOffsetX, screenHeight * girlYPercent / 100
								+ 10, girlFrames[1].getWidth(),
						girlFrames[1].getHeight())) {
					dropOffsetY = 0;
					dropping = false;
					increaseSpeed();
					hitStreak++;
					girlHit = true;
					girlShouting = true;
					System.out.println("collison happend");
				}
				break;
			case 2:
				if (dropping) {
					g.drawImage(
							pichkariDropImage,
							screenWidth * throwXPercent / 100 + throwOffsetX
									- dropCenterOffset, screenHeight
									* throwYPercent / 100 + dropOffsetY,
							Graphics.LEFT | Graphics.TOP);
					if (hitStreak < 7) {
						dropOffsetY = dropOffsetY + fallSpeed + hitStreak;
					} else {
						dropOffsetY += fallSpeed;
					}

					if (screenHeight * throwYPercent / 100 + dropOffsetY > screenHeight
							* girlYPercent / 100 + pichkariBottomY) {
						resetDrop();
					}
				}
				if (dropActive) {
					drawDrop(g);
				}

				if (checkCollision(screenWidth * throwXPercent / 100
						+ throwOffsetX - dropCenterOffset, screenHeight
						* throwYPercent / 100 + dropOffsetY,
						balloonFrames[1].getWidth(), balloonFrames[1]
								.getHeight(), screenWidth * girlXPercent / 100
								+ girlOffsetX, screenHeight * girlYPercent / 100
								+ 10, girlFrames[1].getWidth(),
						girlFrames[1].getHeight())) {
					dropOffsetY = 0;
					dropping = false;
					increaseSpeed();
					hitStreak++;
					girlHit = true;
					girlShouting = true;
					System.out.println("collison happend");
				}
				break;
			}

			break;
		// paint only passes through state 4: it starts mode 0 at column 10 percent with base speed
		// and switches to play before the next paint.
		case 4:
			mode = 0;
			throwXPercent = 10;
			girlSpeed = 2.0F;
			gameState = 3;
			break;
		// Result screen: background, panel, two text values and a bottom strip.
		case 5:
			g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameOverImage, screenWidth / 2,
					(screenHeight / 2) + gameOverOffsetY, Graphics.HCENTER
							| Graphics.VCENTER);
			textRenderer.drawText(g, "" + 0, screenWidth * scoreX / 100,
					screenHeight * scoreY / 100, 1);
			textRenderer.drawText(g, "" + NumberFormatter.format(0),
					screenWidth * bestX / 100, screenHeight * bestY / 100, 1);
			g.drawImage(bottomImage, 0, screenHeight - bottomImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			break;
		case 6:
			g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameOverImage, screenWidth / 2,
					(screenHeight / 2) + gameOverOffsetY, Graphics.HCENTER
							| Graphics.VCENTER);
			textRenderer.drawText(g, "" + 0, screenWidth * scoreX / 100,
					screenHeight * scoreY / 100, 1);
			textRenderer.drawText(g, "" + NumberFormatter.format(0),
					screenWidth * bestX / 100, screenHeight * bestY / 100, 1);
			break;
		// Credits: every paint restarts at the screen bottom and draws each line shifted up by
		// creditsScroll, centered on creditsX percent of the width. Lines whose position is not
		// below 1 percent of the height are skipped.
		case 7:
			g.setColor(255, 255, 0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(backButtonImage, screenWidth - backButtonImage.getWidth(),
					screenHeight - backButtonImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			creditsY = screenHeight;
			for (i = 0; i < creditsLines.length; i++) {
				if (creditsY - creditsScroll > screenHeight / 100) {
					textRenderer.drawText(g, creditsLines[i], (creditsX * screenWidth / 100)
							- (textRenderer.getTextWidth(creditsLines[i], 1) / 2),
							(int) (creditsY - creditsScroll), 1);
				}
				creditsY += textRenderer.getLineHeight(1);
				// Scroll grows 0.04 per line, so the 27 lines move about 1.08 pixels per paint.
				// Past twice the screen height (640 on a 320 screen, roughly 593 paints) it
				// restarts near zero.
				creditsScroll += 0.04F;
				if (creditsScroll > screenHeight * creditsSpacing) {
					creditsScroll = 0.1F;
					creditsY = screenHeight;
				}
			}
			break;
		case 8:
			g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			textRenderer.drawText(g, "Game", (screenWidth - textRenderer.getTextWidth(
					"Game", 1)) / 2, screenHeight * 45 / 100, 1);
			textRenderer.drawText(g, "Paused", (screenWidth - textRenderer.getTextWidth(
					"Paused", 1)) / 2, screenHeight * 50 / 100, 1);
			break;
		}
		// Every screen except play and the ad screen gets the banner here; play paints its banner
		// earlier, beneath its sprites.
		if (gameState != 9 && gameState != 3) {
			adView.setAdScreenMode(false);
			adView.paintBanner(g, 0, 0);
		} else if (gameState == 9) {
			adView.setAdScreenMode(true);
			// When the ad screen reports nothing to show, the done command is issued at once, so
			// gameState advances to nextState.
			boolean result = adView.paintAdScreen(g);
			if (!result) {
				handleCommand(AdManager.COMMAND_DONE);
			}
		}
		// The back button is drawn on top of every screen except the ad; pointerReleased tests
		// this same bottom-right rectangle.
		if (gameState != 9) {
			g.drawImage(backButtonImage, screenWidth - backButtonImage.getWidth(),
					screenHeight - backButtonImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Turns keys into game actions for each state, then always forwards the raw key code to the ad
	 * manager, even when the state ignores it.
	 */
	public final void keyPressed(int keyCode) {
		int gameKey = getGameAction(keyCode);
		System.out
				.println("currentState " + gameState + " gameKey " + gameKey);
		switch (gameState) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			// Down clears the old selection and wraps past 2 to 0. For example, index 2 becomes 3,
			// slot 2 is cleared, the index wraps to 0 and slot 0 is marked. Up mirrors this,
			// wrapping from 0 to 2.
			if (gameKey == Canvas.DOWN) {
				menuIndex++;
				menuSelected[menuIndex - 1] = false;
				if (menuIndex > 2) {
					menuIndex = 0;
				}
				menuSelected[menuIndex] = true;
			}
			if (gameKey == Canvas.UP) {
				menuIndex--;
				menuSelected[menuIndex + 1] = false;
				if (menuIndex < 0) {
					menuIndex = 2;
				}
				menuSelected[menuIndex] = true;
			}
			break;
		case 3:
			// Fire restarts the throw animation only while dropOffsetY is 0. The throw's offset is
			// captured only if nothing is falling, and a new target column, from the last pointer
			// x, only if no splash is showing.
			if (gameKey == Canvas.FIRE) {
				if (dropOffsetY == 0) {
					playerFrame = playerFrameTicks;
					if (!dropping) {
						throwOffsetX = playerOffsetX;
						throwCount++;
					}
				}

				if (dropOffsetY == 0 && !dropActive) {
					girlTargetX = pointerX * 100 / screenWidth;
				}
			}

			// Left and right set held flags that paint reads and take focus away from the ad; up
			// and down give focus to the ad's upper or lower area.
			if (gameKey == Canvas.LEFT) {
				moveLeft = true;
				adView.setFocus(false, false);
			}
			if (gameKey == Canvas.RIGHT) {
				moveRight = true;
				adView.setFocus(false, false);
			}
			if (gameKey == Canvas.UP) {
				adView.setFocus(true, false);
			} else if (gameKey == Canvas.DOWN) {
				adView.setFocus(false, true);
			}
			break;
		case 4:
			// Same wraparound as the menu, but over two options.
			if (gameKey == Canvas.DOWN) {
				optionsSelection++;
				optionsSelected[optionsSelection - 1] = false;
				if (optionsSelection > 1) {
					optionsSelection = 0;
				}
				optionsSelected[optionsSelection] = true;
				adView.setFocus(false, true);
			}
			if (gameKey == Canvas.UP) {
				optionsSelection--;
				optionsSelected[optionsSelection + 1] = false;
				if (optionsSelection < 0) {
					optionsSelection = 1;
				}
				optionsSelected[optionsSelection] = true;
				adView.setFocus(true, false);
			}
			if (gameKey == Canvas.LEFT || gameKey == Canvas.RIGHT) {
				adView.setFocus(false, false);
			}
			break;
		}
		adView.keyPressed(keyCode);
	}

	/**
	 * Any released key clears both movement flags, so releasing one of two held keys stops
	 * movement. Menu choices act on release, not on press.
	 */
	public final void keyReleased(int keyCode) {
		moveLeft = false;
		moveRight = false;
		int gameKey = getGameAction(keyCode);
		System.out.println("keyReleased  gameKey " + gameKey);
		switch (gameState) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			if (gameKey == Canvas.FIRE) {
				// The first two entries go through the ad screen, to mode selection or to credits.
				if (menuIndex == 0) {
					gameState = 9;
					nextState = 4;
				}
				if (menuIndex == 1) {
					gameState = 9;
					nextState = 7;
				}
				if (menuIndex == 2) {
					// The third entry only fills adParams with ad settings and returns, leaving
					// the state unchanged.
					adParams = new Hashtable();
			        adParams.put("cache", "YOUR_ZONE_ID");
			        adParams.put("staticAdOnlyOnFailure", "false");
			        adParams.put("viewMandatory", "false");
			        adParams.put("zoneId", "YOUR_ZONE_ID");
			        adParams.put("showAt", "both");
			        adParams.put("supportedScreens",
			        	    "352x288|300x250|216x162|168x126|120x90");
			        adParams.put("staticAdPosition", "0");
			        adParams.put("showAds", "true");
			        return;
				}
			}

			break;
		case 3:
			// The right soft key during play clears the score counters and target position, then
			// leaves through the ad screen toward the main canvas.
			if (keyCode == SoftKeys.getRightSoftKey(this)) {
				nextState = 14;
				gameState = 9;
				hitStreak = 0;
				throwCount = 0;
				SplashTask.counter = 0;
				chances = 10;
				girlXPercent = -30;
				girlOffsetX = 0;
				throwYPercent = resetThrowY;
				return;
			}
			break;
		case 4:
			// Fire starts play in mode 0 or mode 1, depending on optionsSelection.
			if (gameKey == Canvas.FIRE) {
				if (optionsSelection == 0) {
					mode = 0;
					throwXPercent = 10;
					gameState = 3;
				}
				if (optionsSelection == 1) {
					mode = 1;
					playerOffsetX = 0;
					gameState = 3;
				}
			}
			if (keyCode == SoftKeys.getRightSoftKey(this)) {
				nextState = 14;
				gameState = 9;
				return;
			}
			break;
		case 5:
			// On the result screen, the left soft key returns to mode selection and the right soft
			// key restarts play in mode 0, clearing the stored pointer so no earlier target is
			// reused.
			if (keyCode == SoftKeys.getLeftSoftKey(this)) {
				gameState = 4;
				hitStreak = 0;
				throwCount = 0;
				SplashTask.counter = 0;
				chances = 10;
				girlXPercent = -30;
				girlOffsetX = 0;
			}
			if (keyCode == SoftKeys.getRightSoftKey(this)) {
				mode = 0;
				throwXPercent = 10;
				girlSpeed = 2.0F;
				gameState = 3;
				hitStreak = 0;
				chances = 10;
				SplashTask.counter = 0;
				pointerX = -1;
				pointerY = -1;
				return;
			}
			break;
		case 7:
			if (keyCode == SoftKeys.getRightSoftKey(this)) {
				gameState = 4;
				creditsScroll = 0.1F;
				creditsY = screenHeight;
				return;
			}
			break;
		// Any released key resumes play from pause.
		case 8:
			gameState = 3;
			break;
		}

	}

	/**
	 * Stores the touch point, which keyPressed and pointerReleased also read. In play, a tap
	 * resets the thrower offset; inside the area right of x 10, left of x 330 and above the back
	 * button, it starts a throw like Fire. For example, x 120 on a 240-wide screen targets 50
	 * percent.
	 */
	public final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		switch (gameState) {
		case 2:
			return;
		case 3:
			playerOffsetX = 0;
			if (pointerX > 10 && pointerY > 0
					&& pointerY < screenHeight - backButtonImage.getHeight()
					&& pointerX < 330) {
				if (dropOffsetY == 0) {
					playerFrame = playerFrameTicks;
					if (!dropping) {
						throwOffsetX = playerOffsetX;
						throwCount++;
					}
				}
				if (dropOffsetY == 0 && !dropActive) {
					girlTargetX = pointerX * 100 / screenWidth;
				}
			}

			break;
		case 4:
			// These mode areas only print here; the mode is chosen on release.
			if (pointerX > screenWidth * mode1X / 100
					&& pointerX < screenWidth * mode1X / 100
							+ terrace1Image.getWidth()
					&& pointerY > screenHeight * mode1Y / 100
					&& pointerY < screenHeight * mode1Y / 100
							+ terrace1Image.getHeight()) {
				System.out.println("mode1");
			}
			if (pointerX > screenWidth * mode2X / 100
					&& pointerX < screenWidth * mode2X / 100
							+ window1Image.getWidth()
					&& pointerY > screenHeight * mode2Y / 100
					&& pointerY < screenHeight * mode2Y / 100
							+ window1Image.getHeight()) {
				System.out.println("mode2");
				return;
			}
			break;
		}
	}

	/**
	 * Handles taps on release, state by state, then forwards the tap to the ad manager.
	 */
	public final void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		switch (gameState) {
		case 3:
			// The back rectangle is the back image's size at the bottom-right corner. During play,
			// tapping it clears the score and exits through the ad screen to the main canvas.
			if (pointerX > screenWidth - backButtonImage.getWidth()
					&& pointerX < screenWidth
					&& pointerY > screenHeight - backButtonImage.getHeight()
					&& pointerY < screenHeight) {
				nextState = 14;
				gameState = 9;
				hitStreak = 0;
				throwCount = 0;
				SplashTask.counter = 0;
				chances = 10;
				girlXPercent = -30;
				girlOffsetX = 0;
				throwYPercent = resetThrowY;
				return;
			}
			break;
		case 4:
			if (pointerX > screenWidth * mode1X / 100
					&& pointerX < screenWidth * mode1X / 100
							+ terrace1Image.getWidth()
					&& pointerY > screenHeight * mode1Y / 100
					&& pointerY < screenHeight * mode1Y / 100
							+ terrace1Image.getHeight()) {
				mode = 0;
				throwXPercent = 10;
				girlSpeed = 2.0F;
				gameState = 3;
				System.out.println("bgmusic on ho");
			}
			if (pointerX > screenWidth * mode2X / 100
					&& pointerX < screenWidth * mode2X / 100
							+ window1Image.getWidth()
					&& pointerY > screenHeight * mode2Y / 100
					&& pointerY < screenHeight * mode2Y / 100
							+ window1Image.getHeight()) {
				// Setting the pointer to -1 stops the back-button test below from also matching
				// this release.
				mode = 1;
				girlSpeed = 2.0F;
				gameState = 3;
				pointerX = -1;
				pointerY = -1;
			}
			if (pointerX > screenWidth - backButtonImage.getWidth()
					&& pointerX < screenWidth
					&& pointerY > screenHeight - backButtonImage.getHeight()
					&& pointerY < screenHeight) {
				nextState = 14;
				gameState = 9;
				return;
			}
			break;
		case 5:
			// This button restarts play in mode 0; the pointer is cleared so the strip test below
			// cannot also fire for the same tap.
			if (pointerX > screenWidth - backButtonImage.getWidth()
					&& pointerX < screenWidth
					&& pointerY > screenHeight - backButtonImage.getHeight()
					&& pointerY < screenHeight) {
				System.out.println("this is the back to game button");
				mode = 0;
				throwXPercent = 10;
				girlSpeed = 2.0F;
				gameState = 3;
				hitStreak = 0;
				chances = 10;
				SplashTask.counter = 0;
				pointerX = -1;
				pointerY = -1;
			}

			// A bottom strip as wide as the background image leads back to mode selection with
			// counters reset.
			if (pointerX > 0
					&& pointerX < backgroundImage.getWidth()
					&& pointerY > screenHeight - backButtonImage.getHeight()
					&& pointerY < screenHeight) {
				gameState = 4;
				pageIndex = 0;
				hitStreak = 0;
				chances = 10;
				SplashTask.counter = 0;
			}

			break;
		case 6:
			// The back button on this screen returns to mode selection with counters and target
			// position reset.
			if (pointerX > screenWidth - backButtonImage.getWidth()
					&& pointerX < screenWidth
					&& pointerY > screenHeight - backButtonImage.getHeight()
					&& pointerY < screenHeight) {
				gameState = 4;
				hitStreak = 0;
				throwCount = 0;
				SplashTask.counter = 0;
				chances = 10;
				girlXPercent = -30;
				girlOffsetX = 0;
				return;
			}
			break;
		case 7:
			if (pointerX > screenWidth - backButtonImage.getWidth()
					&& pointerX < screenWidth
					&& pointerY > screenHeight - backButtonImage.getHeight()
					&& pointerY < screenHeight) {
				gameState = 4;
				creditsScroll = 0.1F;
				y = screenHeight;
			}

			break;
		case 8:
			// Any tap resumes play from pause.
			gameState = 3;
			break;
		}
		
		adView.pointerReleased(x, y);
	}

	/**
	 * If the canvas is hidden during play, the ad screen is shown first, and its done command then
	 * leaves the game in the pause state 8.
	 */
	public final void hideNotify() {
		if (gameState == 3) {
			nextState = 8;
			gameState = 9;
		}
	}

	/**
	 * Nothing resumes here; the pause screen waits for a key or tap.
	 */
	public final void showNotify() {
	}

	/**
	 * Tick loop: the logo shows for 101 ticks and the splash for 101 more. Then SplashTask is
	 * scheduled every 1000 ms and the state moves to 4. Each tick requests a repaint and waits 4
	 * ms, so screen timings depend on the loop rate. The loop ends only when gameThread refers to
	 * another thread.
	 */
	public final void run() {
		Thread currentThread = Thread.currentThread();
		while (currentThread == gameThread) {
			if (gameState == 0) {
				logoTicks++;
			}
			if (logoTicks > 100) {
				logoTicks = 0;
				gameState = 1;
			}
			if (gameState == 1) {
				splashTicks++;
			}
			if (splashTicks > 100) {
				splashTicks = 0;
				timer.schedule(new SplashTask(), 0L, 1000L);
				gameState = 4;
			}

			// wait may only be called while holding this object's monitor, hence the synchronized
			// block.
			synchronized (this) {
				try {
					repaint();
					wait(4L);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Receives commands from the ad manager, and from paint when the ad screen ends. When
	 * callBackJugaar is 1, the command is forwarded to the main canvas. Otherwise nextState 14
	 * sets state 4 and hands control to the midlet's main canvas, and any other value becomes
	 * gameState; either way nextState goes back to -1.
	 */
	public final void handleCommand(int command) {
		if (BoyTeaserMidlet.callBackJugaar == 1) {
			BoyTeaserMidlet.midlet.mainCanvas.handleCommand(command);
		} else {
			if (nextState == 14) {
				gameState = 4;
				nextState = -1;
				midlet.callMainCanvas();
			} else {
				gameState = nextState;
				nextState = -1;
			}
			repaint();
		}
	}

	/**
	 * Public entry point that requests a redraw from outside the paint loop.
	 */
	public final void requestRepaint() {
		repaint();
	}
}
