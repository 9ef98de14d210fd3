/*
 * Runs a three-reel slot machine screen. init lays out a paytable band, the reels and a control
 * panel as keyed entries in graphicsList and drawList, then wires the button listeners. The spin
 * button calls pullLever, which charges the bet or uses up a free spin, gives each unheld reel a
 * random offset and spins them. The shared IWheel listener stores each stopped reel's 1-based
 * index in listSelected; once all three are set it hands their shapes to determineSpin, which
 * pays, animates, awards free spins and re-enables the buttons, deciding hold or nudge for the
 * next spin. Credits, bet, game count and sound live in fields, are persisted through gameScore,
 * and are restored from XML, JSON or coin-store callbacks.
 */
package com.ts.slotwheel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ts.graphics.ButtonGraphics;
import com.ts.graphics.FlashGraphics;
import com.ts.graphics.GiftScene;
import com.ts.graphics.Graphics;
import com.ts.graphics.IButton;
import com.ts.graphics.IGift;
import com.ts.graphics.IWheel;
import com.ts.graphics.LCDGraphics;
import com.ts.graphics.Scene;
import com.ts.graphics.TextGraphics;
import com.ts.slot.R;
import com.ts.slot.Utility;
import com.ts.slot.challengeMain;
import com.ts.slot.gameScore;
import com.ts.slot.help;
import com.ts.slot.menu;
import com.ts.slot.mySounds;
import com.ts.social.AppRater;
import com.ts.social.Base64;
import com.ts.social.LoginForm;
import com.ts.social.MessageActivity;
import com.ts.social.ScalingUtilities;
import com.ts.social.ScoreListner;
import com.ts.social.ScoreRecoverListner;
import com.ts.social.TiddaCoinStore;
import com.ts.social.TiddaService1;
import com.ts.social.scoreMain;
import com.ts.utility.usageDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;

/**
 * Scene subclass that is also passed to scoreMain.setParams and to TiddaCoinStore as the listener,
 * so restore, backup and coin changes call back into the fields of this class.
 */
class slotScene extends Scene implements ScoreRecoverListner, ScoreListner {

    /**
     * Symbols the win rules compare. The reel strips built in initWheels hold ten of them; bar3 is
     * not placed on any reel.
     */
    public enum shape {
        cherry, bell, cash, seven, diamond, grape, bar1, bar2, bar3, orange, watermelon

    }

    /**
     * Pairs a drawable id with its shape, so a reel position maps both to the picture drawn on the
     * strip and to the symbol determineSpin tests.
     */
    class slotImage {
        public shape enmImage;
        public int shapeRes;

        public slotImage(int nRes, shape sp) {
            enmImage = sp;
            shapeRes = nRes;
        }
    }

    /**
     * Gift notification switch, 1 for on and 0 for off, loaded from and saved to usageDB under
     * "giftnotification".
     */
    public static int nGiftNotification = 1;


    ButtonGraphics btLead;
    ButtonGraphics btSett;
    ButtonGraphics btHelp;
    ButtonGraphics btFeed;

    Bitmap shapeBitmap;
    TextGraphics tGr;
    TextGraphics tGr2;
    TextGraphics tGr3;
    wheelGraphics wheel1;
    wheelGraphics wheel2;
    wheelGraphics wheel3;
    Bitmap wheelBitmap;

    /**
     * The eight paytable rows, in the index order that showWinAnimation and determineSpin use: 0
     * diamond, 1 cash, 2 bar1, 3 three fruits, 4 seven, 5 two cherries, 6 two bells, 7 one cherry.
     */
    List<winRowGraphics> arrTop = new ArrayList<winRowGraphics>();

    int farSpeed = 0;
    int nearSpeed = 2;

    wheelGraphics objectbit = null;
    boolean objectHit = false;
    int x1 = 0;
    int y1 = 0;
    int acceleration = 0;
    int deltaX = 0;
    int deltaY = 0;
    boolean bIncrement = true;
    boolean bSpinning = false;

    /**
     * Emptied in initWheels; nothing shown here adds to it.
     */
    List<wheelGraphics> shapeList = new ArrayList<wheelGraphics>();
    List<Bitmap> listBitmap = new ArrayList<Bitmap>();
    /**
     * Reel 1 strip contents; the icon at position i of the strip image is element i here, which is
     * how a stopped index becomes a shape.
     */
    List<slotImage> listShapeIds = new ArrayList<slotImage>();
    /**
     * Reel 2 strip contents, in a different order from reels 1 and 3.
     */
    List<slotImage> listShapeIds2 = new ArrayList<slotImage>();
    List<slotImage> listShapeIds3 = new ArrayList<slotImage>();
    List<slotImage> listBlureShapeIds = new ArrayList<slotImage>();
    int nShapeHeight = 80;
    int nShapeWidth = 80;

    Random rd = new Random();

    /**
     * Stopped position per reel, 1-based, as reported by onSpinDone; -1 means that reel has not
     * stopped yet in the current spin.
     */
    int[] listSelected = new int[3];
    Bitmap singleWheel = null;

    Bitmap blurBitmap = null;

    int itemHeight = 0;
    int itemWidth = 0;

    ButtonGraphics butCoins = null;
    ButtonGraphics butBet = null;
    ButtonGraphics butBetMax = null;
    ButtonGraphics butSpin = null;

    LCDGraphics butGames = null;
    LCDGraphics butWinpaid = null;
    LCDGraphics betGraph = null;
    LCDGraphics butCred = null;

    /**
     * Replaced in initWheels by Scene.getScaled(30) before the blur overlays are built.
     */
    int blurHeight = 30;
    boolean bGameStarted = false;
    boolean bBackgroundSound = true;
    /**
     * Set on the UI thread once the rater has been offered; while false, nGmCount stops at 12.
     */
    boolean bRaterShown = false;
    /**
     * Counts scored spins for the rater prompt and the full-screen ad.
     */
    int nGmCount = 0;


    int nTheme = 0;

    int nSpinSound = 0;

    /**
     * 1 when mini games are enabled, 0 when not; stored in usageDB as "minigames".
     */
    int nMiniGames = 1;

    /**
     * Decremented after each scored spin; a gift is shown whenever it reaches a multiple of 10.
     */
    int nBonusGames = 15;

    /**
     * Set by a diamond triple, cleared at the start of the next spin together with its flash.
     */
    boolean bJackpot = false;
    /**
     * True while the running spin was paid for by a free spin rather than by credits.
     */
    boolean bPlayingFreeSpin = false;

    boolean bScoreUpdated = true;

    boolean bSound = true;
    int nBet = 1;
    long nCredits = 100;
    int nPlayed = 0;
    /**
     * Bet multiplier, kept between 1 and 5 by the bet buttons; every payout is the paytable value
     * times this.
     */
    int bet_ratio = 1;
    /**
     * Index into arrTop of the row currently blinking, or -1. pullLever resets it, which also
     * stops the blink timer.
     */
    int nRedMark = -1;
    int nPlaySpinSound = 0;
    /**
     * Total spins played, free spins included; it drives the hold and nudge offers in
     * buttonEnabled.
     */
    long nGamesPlayed = 0;
    /**
     * Persistence object for credits, bet, sound and game count; created in init and written by
     * UpdateScore and updatescoreDB.
     */
    gameScore oScore = null;

    /**
     * Hold buttons under reels 1 to 3. nState 0 is not held, 1 held, 3 offering a nudge, 4 nudge
     * already used.
     */
    HoldButtonGraphics grButHold1;
    HoldButtonGraphics grButHold2;
    HoldButtonGraphics grButHold3;
    FlashGraphics grFreeSpin;
    ImageView freeSpinImage;
    FlashGraphics grJackpot;

    /**
     * Height the three layout bands share: h minus Scene.getScaled(55), set in init.
     */
    int totalHeight = 0;
    /**
     * Payout of the last scored spin, shown in the PAID display and sent to the challenge tracker.
     */
    int nWinPaid = 0;

    public slotScene(Context c) {
        super(c);
    }

    /**
     * Maps a win level to a sound when sound is on. determineSpin passes 1 for payouts up to 50, 2
     * for 51 to 150 and 3 for more than 150 or for free spins.
     */
    private void winSound(int nWin) {
        if (bSound) {
            if (nWin == 1) {
                mySounds.playSound(mySounds.bonushole, 1f);
            } else if (nWin == 2)
                mySounds.playSound(mySounds.coinso2, 1f);
            else if (nWin == 3)
                mySounds.playSound(mySounds.cashfalling, 1f);
            else if (nWin == 4)
                mySounds.playSound(mySounds.cashreg, 1f);
            else if (nWin == 8) {
                mySounds.playSound(mySounds.vol, 1f);
            }
        }
    }

    /**
     * Copies the live credits, bet, sound and game count into oScore and saves them; does nothing
     * before init has created oScore.
     */
    void UpdateScore() {
        if (oScore != null) {

            oScore.setSound(bSound);
            oScore.setAmount(nCredits);
            oScore.setBet(bet_ratio);
            oScore.setGames(nGamesPlayed);
            oScore.updateScore();
        }

    }

    private void playSpinSound() {

        if (bSound) {

            mySounds.playSound(mySounds.bounce, 1f);

        }

    }

    /**
     * Marks paytable row indx as selected and blinks it on a Timer thread. Indexes outside 0 to 7
     * leave nRedMark at -1 and start nothing.
     */
    void showWinAnimation(final int indx) {
        nRedMark = -1;
        if (indx >= 0 && indx < 8) {
            nRedMark = indx;
            arrTop.get(indx).bSelect = true;

            // A new Timer per win; its task cancels it when the blinking ends.
            final Timer t = new Timer();

            // blinks the winning row until the count runs out or the mark is cleared
            TimerTask tt = new TimerTask() {
                int nCount = 0;

                @Override
                public void run() {

                    // Ticks 0 to 9 toggle the row: even counts hide it and odd counts show it, so
                    // the last toggle (count 9) leaves it visible and the tick after cancels the
                    // timer.
                    if (nCount < 12) {

                        winRowGraphics ti = arrTop.get(indx);
                        boolean bVisible = false;
                        if (nCount % 2 == 0) {
                            bVisible = false;
                        } else {
                            bVisible = true;
                        }
                        // nRedMark is cleared by pullLever when a new spin starts, which ends the
                        // blink early; pullLever also makes the row visible again.
                        if (nCount >= 10 || nRedMark == -1) {
                            t.cancel();
                            t.purge();
                        } else {
                            nCount++;
                            ti.isVisible = bVisible;
                        }
                    }

                }
            };

            // First tick after 150 ms, then every 150 ms, so a full blink lasts about 1.6 seconds.
            t.schedule(tt, 150, 150);
        }
    }

    /**
     * Highlights the reels that show sp, using the count n of matching reels from determineSpin.
     * The three listSelected values must be set, since they are turned into 0-based list indexes
     * here.
     */
    void showSelectBox(shape sp, int n) {
        slotImage img1 = listShapeIds.get(listSelected[0] - 1);
        slotImage img2 = listShapeIds2.get(listSelected[1] - 1);
        slotImage img3 = listShapeIds3.get(listSelected[2] - 1);

        // With one match the first reel showing sp gets the box; with two, the first matching pair
        // found in the order 1-2, 2-3, 3-1.
        if (n == 1) {
            if (img1.enmImage == sp) {
                wheel1.animateSelect();
            } else if (img2.enmImage == sp) {
                wheel2.animateSelect();
            } else if (img3.enmImage == sp) {
                wheel3.animateSelect();
            }
        } else if (n == 2) {
            if (img1.enmImage == sp && img2.enmImage == sp) {
                wheel1.animateSelect();
                wheel2.animateSelect();
            } else if (img2.enmImage == sp && img3.enmImage == sp) {
                wheel2.animateSelect();
                wheel3.animateSelect();
            } else if (img3.enmImage == sp && img1.enmImage == sp) {
                wheel3.animateSelect();
                wheel1.animateSelect();
            }
        } else if (n == 3) {
            if (img1.enmImage == sp && img2.enmImage == sp && img3.enmImage == sp) {
                wheel1.animateSelect();
                wheel2.animateSelect();
                wheel3.animateSelect();
            }
        }
    }

    int NEW_TEXT_REQUEST2 = 2;
    int NEW_TEXT_REQUEST3 = 3;
    int nFreeSpins = 0;
    /**
     * Set by determineSpin when this spin awarded free spins; pullLever clears it and hides the
     * free-spin banner.
     */
    Boolean bFreeSpins = false;
    /**
     * Rank notification switch, 1 on and 0 off, stored in usageDB as "ranknotification".
     */
    int nRankNotification = 1;

    /**
     * Scores one finished spin from the three reel shapes, first match wins: a listed triple, then
     * two cherries, two bells, two bar1s, then any single cherry. Pays nWin times bet_ratio into
     * nCredits, drives the row and reel animations, adds free spins, then re-enables buttons and
     * runs the challenge, rater, gift and ad side effects. Called from onSpinDone once all three
     * reels have stopped.
     */
    private void determineSpin(shape sp1, shape sp2, shape sp3) {

        // nGameState is reset here and set to 1 by a win or a free-spin award; buttonEnabled reads
        // it to decide whether a nudge may be offered.
        bFreeSpins = false;
        nGameState = 0;
        int nWin = 0;
        bJackpot = false;
        // Bell and bar3 are not in this list, so three bells fall through to the two-bells branch
        // and pay 5.
        if (sp1 == sp2 && sp2 == sp3 && (sp2 == shape.diamond || sp2 == shape.bar1 || sp2 == shape.bar2 ||
                sp2 == shape.cash || sp2 == shape.seven || sp2 == shape.cherry ||
                sp2 == shape.grape || sp2 == shape.orange || sp2 == shape.watermelon)) {
            if (sp2 == shape.diamond) {
                showWinAnimation(0);
                nWin = 1200;
                bJackpot = true;
                showSelectBox(shape.diamond, 3);
            } else if (sp2 == shape.bar1) {
                showWinAnimation(2);
                nWin = 200;
                showSelectBox(shape.bar1, 3);
            } else if (sp2 == shape.bar2) {
                // Three bar2 symbols pay nothing but add two free spins; no paytable row blinks
                // for them.
                bFreeSpins = true;
                nFreeSpins += 2;
                nGameState = 1;
                nWin = 0;
                showSelectBox(shape.bar2, 3);
            } else if (sp2 == shape.cherry || sp2 == shape.grape || sp2 == shape.orange || sp2 == shape.watermelon) {
                showWinAnimation(3);
                nWin = 200;
                if (sp2 == shape.cherry) {
                    showSelectBox(shape.cherry, 3);
                } else if (sp2 == shape.grape)
                    showSelectBox(shape.grape, 3);
                else if (sp2 == shape.orange)
                    showSelectBox(shape.orange, 3);
                else if (sp2 == shape.watermelon)
                    showSelectBox(shape.watermelon, 3);
            } else if (sp2 == shape.cash) {
                showWinAnimation(1);
                nWin = 500;
                showSelectBox(shape.cash, 3);
            } else if (sp2 == shape.seven) {
                showWinAnimation(4);
                nWin = 100;
                showSelectBox(shape.seven, 3);
            }
        } else if ((sp1 == sp2 && sp1 == shape.cherry) || (sp2 == sp3 && sp2 == shape.cherry) || (sp1 == sp3 && sp1 == shape.cherry)) {
            showWinAnimation(5);
            nWin = 10;
            showSelectBox(shape.cherry, 2);
        } else if ((sp1 == sp2 && sp1 == shape.bell) || (sp2 == sp3 && sp2 == shape.bell) || (sp1 == sp3 && sp1 == shape.bell)) {
            showWinAnimation(6);
            nWin = 5;
            showSelectBox(shape.bell, 2);
        } else if ((sp1 == sp2 && sp1 == shape.bar1) || (sp2 == sp3 && sp2 == shape.bar1) || (sp1 == sp3 && sp1 == shape.bar1)) {
            nWin = 0;
            bFreeSpins = true;
            nFreeSpins += 1;
            nGameState = 1;
        } else if (sp1 == shape.cherry || sp2 == shape.cherry || sp3 == shape.cherry) {
            showWinAnimation(7);
            nWin = 2;
            showSelectBox(shape.cherry, 1);
        }

        // Worked example: three cash at bet 3 gives nWin 500 and nWinPaid 1500, which plays sound
        // level 3; one cherry at bet 1 pays 2 and plays level 1.
        nWinPaid = 0;
        if (nWin > 0) {
            nGameState = 1;
            if (bPlayingFreeSpin) {
                nWinPaid = bet_ratio * nWin;
            } else {
                nWinPaid = bet_ratio * nWin;
            }
            if (nWinPaid > 150)
                winSound(3);
            else if (nWinPaid > 50 && nWinPaid <= 150)
                winSound(2);
            else
                winSound(1);

            // Credits are saved right away so a win is not lost if the app stops before the next
            // spin.
            nCredits += nWinPaid;
            UpdateScore();

            butCred.setValue(nCredits + "");
            butWinpaid.setValue(nWinPaid + "");
            // The rank check runs only when rank notifications are enabled, and is posted to the
            // UI thread through a one-shot 5 ms timer.
            if (nRankNotification == 1) {
                Timer t = new Timer();
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        ((MainActivity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                scoreMain.showNotificationRankImproved2(nCredits);
                            }
                        });
                    }
                };
                t.schedule(tt, 5);
            }
        } else if (bFreeSpins) {
            winSound(3);
            grFreeSpin.showFlash();
        } else {
            bSpinning = false;
        }

        if (bJackpot) {
            grJackpot.showFlash();
        }
        // The spin button shows its free-spin look (state 1) while any free spins remain,
        // including ones awarded by this spin.
        if (nFreeSpins > 0) {
            butSpin.nState = 1;
        } else {
            butSpin.nState = 0;
        }

        // Re-enables the controls after each result; this call also decides whether hold or nudge
        // is offered for the next spin.
        buttonEnabled(true);

        // Every scored spin, win or not, reports nWinPaid to the challenge tracker on the UI thread.
        Timer t = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                ((MainActivity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        challengeMain.addChallengeScore((Activity) mContext, nWinPaid);
                    }
                });
            }
        };
        t.schedule(tt, 5);


        // nBonusGames is 0 for only one spin, so this counter almost always advances. At the
        // twelfth counted game the rater is offered. nGmCount stays at 12 until bRaterShown is set
        // on the UI thread, and then counting resumes.
        if (nBonusGames != 0 || nMiniGames != 1) {
            if (!bRaterShown && nGmCount == 12) {

                Timer t2 = new Timer();
                TimerTask tt2 = new TimerTask() {
                    @Override
                    public void run() {
                        ((MainActivity) mContext).runOnUiThread(new Runnable() {
                            public void run() {

                                AppRater.APP_TITLE = "Cherry Slot Machine";//app name
                                AppRater.APP_PNAME = "com.ts.slot";//app package name
                                AppRater.app_launched((Activity) mContext);
                                bRaterShown = true;

                            }
                        });
                    }
                };
                t2.schedule(tt2, 5);
            } else
                nGmCount++;
        }
        {
            // 15 becomes 10 after the fifth scored spin, so the first gift comes then and later
            // ones every 10 spins, including at 0 and negative multiples of 10.
            nBonusGames--;
            if (nBonusGames % 10 == 0) {
                // The gift callback adds its credits and saves them through updateScore, which
                // also refreshes the displays.
                GiftScene.showGift(mContext, this, width, height, new IGift() {

                    @Override
                    public void updateCredits(int nCr) {
                        nCredits += nCr;
                        updateScore(nCredits + "");
                    }
                });
            }
        }

        // Requests a full-screen ad each time nGmCount is a multiple of 15; while it waits at 12
        // for the rater, no ad is shown.
        if ((nGmCount % 15) == 0)
            menu.adUtility.ShowFSAd5();
    }


    /**
     * Offers the touch to the base scene first; if unhandled, the first hit control in a fixed
     * order takes it. A touch on no control records its start point and sets bMove for dragging,
     * and returns false.
     */
    @Override
    public boolean actionTouchDown(int x, int y) {

        boolean bRet = super.actionTouchDown(x, y);

        if (!bRet) {

            if (butSpin != null && butSpin.isHit(x, y)) {
                butSpin.actionTouchDown(x, y);
                bRet = true;
            } else if (butCoins != null && butCoins.isHit(x, y)) {
                butCoins.actionTouchDown(x, y);
                bRet = true;
            } else if (butBet != null && butBet.isHit(x, y)) {
                butBet.actionTouchDown(x, y);
                bRet = true;
            } else if (butBetMax != null && butBetMax.isHit(x, y)) {
                butBetMax.actionTouchDown(x, y);
                bRet = true;
            } else if (btLead != null && btLead.isHit(x, y)) {
                btLead.actionTouchDown(x, y);
                bRet = true;
            } else if (btFeed != null && btFeed.isHit(x, y)) {
                btFeed.actionTouchDown(x, y);
                bRet = true;
            } else if (btHelp != null && btHelp.isHit(x, y)) {
                btHelp.actionTouchDown(x, y);
                bRet = true;
            } else if (btSett != null && btSett.isHit(x, y)) {
                btSett.actionTouchDown(x, y);
                bRet = true;
            } else if (grButHold1 != null && grButHold1.isHit(x, y)) {
                grButHold1.actionTouchDown(x, y);
                bRet = true;
            } else if (grButHold2 != null && grButHold2.isHit(x, y)) {
                grButHold2.actionTouchDown(x, y);
                bRet = true;
            } else if (grButHold3 != null && grButHold3.isHit(x, y)) {
                grButHold3.actionTouchDown(x, y);
                bRet = true;
            } else {
                // bMove is inherited from Scene; x1 and y1 keep the touch start for later movement
                // handling.
                bMove = true;
                x1 = x;
                y1 = y;
                bRet = false;
            }
        }

        return bRet;
    }

    @Override
    public void Pause() {

    }

    @Override
    public void Resume() {

    }

    @Override
    public void Destroy() {
        super.Destroy();


    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);


    }

    Bitmap backBitmap;

    /**
     * Builds the whole screen for a w by h surface. Loads saved state and settings first, so the
     * displays created below start with the stored values, then lays out the paytable (top 30% of
     * totalHeight), reels (next 40%), banners, control panel and hold buttons. bReady is set last,
     * so pullLever ignores presses until everything exists.
     */
    @Override
    public void init(int w, int h) {


        super.init(w, h);

        // Makes this scene the current one for the graphics layer.
        Graphics.currentScene = this;


        // Registers this object as both score listeners, so restore and rank callbacks arrive at
        // the overrides at the end of this class.
        scoreMain.setParams(Utility.DBPath, Utility.DBName, Utility.gameName, mContext, this, this);

        // When no device key is known yet, one is requested before any score work.
        if (scoreMain.devKey.compareToIgnoreCase("") == 0) {
            scoreMain.retrieveUniqueID();
        }

        // oScore is seeded with the field defaults, then getScore reads the database, and the
        // fields are taken back from oScore. The field values only survive if the database
        // supplies nothing.
        oScore = new gameScore();
        oScore.setSound(bSound);
        oScore.setAmount(nCredits);
        oScore.setBet(bet_ratio);
        oScore.setGames(nGamesPlayed);
        oScore.getScore(Utility.DBPath);
        nCredits = oScore.getAmount();
        bet_ratio = oScore.getBet();
        bSound = oScore.getSound();
        nGamesPlayed = oScore.getGames();

        // Settings are stored as strings in usageDB and parsed here, with defaults "1" for
        // switches and "0" for theme and spin sound.
        nMiniGames = Integer.parseInt(usageDB.getValue("minigames", "1"));

        nRankNotification = Integer.parseInt(usageDB.getValue("ranknotification", "1"));
        nGiftNotification = Integer.parseInt(usageDB.getValue("giftnotification", "1"));
        nTheme = Integer.parseInt(usageDB.getValue("theme", "0"));
        nSpinSound = Integer.parseInt(usageDB.getValue("spinsound", "0"));

        width = w;
        height = h;


        // Scene.init runs before the first Scene.getScaled call below, so the scaled sizes use
        // this activity.
        Scene.init((Activity) mContext);
        totalHeight = h - Scene.getScaled(55);

        int margin = Scene.getScaled(10);
        int spacing = Scene.getScaled(8);

        int jHeight = Scene.getScaled(80);
        int jWidth = Scene.getScaled(260);
        int nH1 = Scene.getScaled(25);
        int nW1 = Scene.getScaled(70);

        // The reel adjustment step is scaled here, raised to 2 if scaling gives 0, and replaced
        // again by fixed scaled values for screen types 2 and 3.
        wheelGraphics.nAdjustingPoints = Scene.getScaled(wheelGraphics.nAdjustingPoints);

        if (wheelGraphics.nAdjustingPoints == 0) {
            wheelGraphics.nAdjustingPoints = 2;
        }

        // Screen types 2 and 3 get wider margins, bigger banners and bigger hold buttons; other
        // types keep the defaults set above.
        if (screenType == 3) {
            margin = Scene.getScaled(28);
            spacing = Scene.getScaled(20);
            totalHeight = h - Scene.getScaled(55);

            wheelGraphics.nAdjustingPoints = Scene.getScaled(4);

            jHeight = Scene.getScaled(110);
            jWidth = Scene.getScaled(320);
            nH1 = Scene.getScaled(32);
            nW1 = Scene.getScaled(110);
        } else if (screenType == 2) {
            margin = Scene.getScaled(17);
            spacing = Scene.getScaled(13);
            totalHeight = h - Scene.getScaled(55);

            wheelGraphics.nAdjustingPoints = Scene.getScaled(2);

            jHeight = Scene.getScaled(110);
            jWidth = Scene.getScaled(320);
            nH1 = Scene.getScaled(32);
            nW1 = Scene.getScaled(110);
        }


        // Clears previous graphics so a repeated init does not stack duplicate keys in drawList or
        // old rows in arrTop.
        drawList.clear();
        graphicsList.clear();
        arrTop.clear();

        // The full-screen background is registered first in drawList, ahead of everything added
        // later.
        backBitmap = getScaledBitmap(R.drawable.back, width, height);
        Graphics farbit = new Graphics(0, 0, width, height, backBitmap);
        graphicsList.put("FARBITMAP", farbit);
        drawList.add("FARBITMAP");

        // Example: if totalHeight is 745, the paytable gets 223 pixels and the reel area 298,
        // starting at y 223.
        int topHeight = (int) (0.30 * totalHeight);

        Rect r = new Rect();
        r.left = 0;
        r.right = r.left + width;
        r.top = 0;
        r.bottom = r.top + topHeight;
        initTop(r, margin, spacing);


        int nW = width;
        int nH = (int) (0.40 * totalHeight);
        r = new Rect();
        // The reel area spans the full width, since nW equals width.
        r.left = w / 2 - nW / 2;
        r.right = r.left + nW;
        r.top = topHeight;
        r.bottom = r.top + nH;

        initWheels(r, margin, spacing);

        // Both banners share one rectangle centred in the paytable band and start hidden;
        // determineSpin shows them with showFlash.
        grFreeSpin = addFlashGraphics(width / 2 - jWidth / 2,
                topHeight / 2 - jHeight / 2, jWidth, jHeight, R.drawable.freespins, "1freespin");
        grFreeSpin.isVisible = false;

        grJackpot = addFlashGraphics(width / 2 - jWidth / 2,
                topHeight / 2 - jHeight / 2, jWidth, jHeight, R.drawable.jackpot2, "jackpot");
        grJackpot.isVisible = false;
        // The bottom panel starts at the reel area's bottom edge and takes 30% of totalHeight.
        initBottom(r.bottom, totalHeight, 30);


        Bitmap bitHold = getScaledBitmap(R.drawable.hold, nW1, nH1);
        Bitmap bitHeld = getScaledBitmap(R.drawable.held, nW1, nH1);
        Bitmap bitNudge = getScaledBitmap(R.drawable.nudge, nW1, nH1);

        // One listener serves all three hold buttons; its type field (1 to 3) selects the reel.
        // States 0 and 1 toggle hold; state 3 triggers a nudge and stays 3 until OnNudge sets 4.
        final IButton holdListner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                HoldButtonGraphics grButHold = (HoldButtonGraphics) g;
                if (grButHold.nState == 0) {
                    grButHold.nState = 1;
                } else if (grButHold.nState == 1) {
                    grButHold.nState = 0;
                }

                if (grButHold.type == 1) {
                    if (grButHold.nState == 0 || grButHold.nState == 1) {
                        OnHold(wheel1, grButHold.nState);
                    } else if (grButHold.nState == 3) {
                        OnNudge(wheel1);
                    }
                } else if (grButHold.type == 2) {
                    if (grButHold.nState == 0 || grButHold.nState == 1) {
                        OnHold(wheel2, grButHold.nState);
                    } else if (grButHold.nState == 3) {
                        OnNudge(wheel2);
                    }
                } else if (grButHold.type == 3) {
                    if (grButHold.nState == 0 || grButHold.nState == 1) {
                        OnHold(wheel3, grButHold.nState);
                    } else if (grButHold.nState == 3) {
                        OnNudge(wheel3);
                    }
                }

            }
        };


        // Each hold button is centred under its reel, with its bottom on the bottom edge of the
        // reel area.
        int nx1 = wheel1.destRect.centerX();
        nx1 = nx1 - nW1 / 2;
        int ny1 = r.bottom - nH1;
        grButHold1 = addHoldButton(bitHold, nx1, ny1, nW1, nH1, "hold1");
        grButHold1.listner = holdListner;
        grButHold1.type = 1;
        grButHold1.disabledBitmap = bitHeld;
        grButHold1.freeSpinBitmap = bitNudge;

        nx1 = wheel2.destRect.centerX();
        nx1 = nx1 - nW1 / 2;
        grButHold2 = addHoldButton(bitHold, nx1, ny1, nW1, nH1, "hold2");
        grButHold2.listner = holdListner;
        grButHold2.type = 2;
        grButHold2.disabledBitmap = bitHeld;
        grButHold2.freeSpinBitmap = bitNudge;

        nx1 = wheel3.destRect.centerX();
        nx1 = nx1 - nW1 / 2;
        grButHold3 = addHoldButton(bitHold, nx1, ny1, nW1, nH1, "hold3");
        grButHold3.listner = holdListner;
        grButHold3.type = 3;
        grButHold3.disabledBitmap = bitHeld;
        grButHold3.freeSpinBitmap = bitNudge;

        // Starts with every reel released and the hold buttons hidden.
        hideHold(false);


        bReady = true;

        challengeMain.initChallenge();

        // Reports the loaded credits to the leaderboard.
        scoreMain.updateTopScore2(nCredits, 0);


    }

    /**
     * Creates a hold button with the given bitmap and rectangle and registers it under key, so it
     * is drawn and hit-tested with the rest of the scene.
     */
    HoldButtonGraphics addHoldButton(Bitmap bit, int x, int y, int nw, int nh, String key) {
        HoldButtonGraphics button = new HoldButtonGraphics(x, y, nw, nh, bit);
        graphicsList.put(key, button);
        drawList.add(key);
        return button;
    }

    /**
     * Moves one reel down by exactly one item height to give a new stop, then sets all hold
     * buttons to state 4 and hides them, so one nudge is allowed per offer.
     */
    void OnNudge(wheelGraphics wheel) {
        if (bSound) {
            mySounds.playSound(mySounds.menuoption, 1f);
        }
        // nPoints of one itemHeight is the distance the reel moves; bDoneCalled is cleared so the
        // reel reports its new stop and the spin is scored again.
        wheel.nPoints = itemHeight;
        wheel.bUpDirection = false;
        wheel.bAdjust = true;
        wheel.bDoneCalled = false;
        wheel.bNudge = true;
        grButHold1.nState = 4;
        grButHold2.nState = 4;
        grButHold3.nState = 4;
        grButHold1.isVisible = false;
        grButHold2.isVisible = false;
        grButHold3.isVisible = false;
    }

    /**
     * Sets or clears the hold flag on wheel (n 1 holds, 0 releases). A held reel keeps its offset
     * and stopped index in pullLever.
     */
    void OnHold(wheelGraphics wheel, int n) {
        if (bSound) {
            mySounds.playSound(mySounds.menuoption, 1f);
        }
        if (n == 0) {
            wheel.bHold = false;
        } else {
            wheel.bHold = true;
        }
        // Hides the other two buttons, so only one reel can be held per offer, even after the
        // choice is undone.
        if (wheel.wheel == 1) {
            grButHold2.isVisible = false;
            grButHold3.isVisible = false;
        } else if (wheel.wheel == 2) {
            grButHold1.isVisible = false;
            grButHold3.isVisible = false;
        } else if (wheel.wheel == 3) {
            grButHold1.isVisible = false;
            grButHold2.isVisible = false;
        }
    }

    /**
     * Builds the eight-row paytable inside r: a background, then one winRowGraphics per row
     * stacked downward. Icons and highlight bitmaps are sized from the row height, and each row is
     * registered as "tp0" to "tp7".
     */
    void initTop(Rect r, int margin, int spacing) {
        Bitmap topBitmap = getScaledBitmap(R.drawable.coin3, r.width(), r.height());
        Graphics topGraphics = new Graphics(0, 0, r.width(), r.height(), topBitmap);

        graphicsList.put("TOPBITMAP", topGraphics);
        drawList.add("TOPBITMAP");

        // Rows fill the band inside the margins; screen type 0 uses one margin of vertical padding
        // instead of two, giving rows more height.
        int nW = r.width() - margin * 2;
        int nH = r.height() - margin * 2;

        int font1 = Scene.getScaled(13);
        int font2 = Scene.getScaled(10);
        int font3 = Scene.getScaled(13);

        if (screenType == 0) {
            font1 = Scene.getScaled(10);
            font2 = Scene.getScaled(8);
            font3 = Scene.getScaled(8);
            nH = r.height() - margin;
        }

        // Each row is nH/8 high, one per paytable entry; the icon cell is a sixth of the width.
        // Example: nW 460, nH 203 gives nshW 76, nshH 25, and since 76 > 25 the icons become 37 by
        // 25.
        int nshW = (nW / 2) / 3;
        int nshH = nH / 8;
        int nfinalW = nshW;
        int nfinalHeight = nshH;

        if (nshW > nshH) {
            nfinalW = nshH + nshH / 2;
            nfinalHeight = nshH;
        }

        Bitmap diam = getScaledBitmap(R.drawable.diamond, nfinalW, nfinalHeight);
        Bitmap csh = getScaledBitmap(R.drawable.cash, nfinalW, nfinalHeight);
        Bitmap svn = getScaledBitmap(R.drawable.seven, nfinalW, nfinalHeight);
        Bitmap br1 = getScaledBitmap(R.drawable.bar1, nfinalW, nfinalHeight);
        Bitmap chr = getScaledBitmap(R.drawable.cherry, nfinalW, nfinalHeight);
        Bitmap bel = getScaledBitmap(R.drawable.bell, nfinalW, nfinalHeight);
        // Band backgrounds used on alternate rows (1, 3, 5, 7) for a striped table.
        Bitmap bkBit = getScaledBitmap(R.drawable.coinblock, nW, nshH);
        Bitmap selectBit = getScaledBitmap(R.drawable.selectline, nW, nshH);

        Paint mp2 = new Paint();
        mp2.setTextSize(font1);
        mp2.setAntiAlias(true);
        mp2.setTextScaleX(1.5f);

        Paint mp3 = new Paint();
        mp3.setTextSize(font1);
        mp3.setAntiAlias(true);
        mp3.setARGB(255, 255, 0, 0);
        mp3.setTextScaleX(1.5f);

        Paint mp = new Paint();
        mp.setTextSize(font2);
        mp.setAntiAlias(true);
        mp.setARGB(255, 0, 0, 0);
        mp.setTextScaleX(1.5f);

        Paint mp1 = new Paint();
        mp1.setTextSize(font3);
        mp1.setAntiAlias(true);
        mp1.setARGB(255, 255, 0, 0);
        mp1.setTextScaleX(1.5f);


        // Prefix of each payout label, so row 0 reads "X   1200".
        String sX = "X   ";

        int nx1 = margin + margin;
        int ny1 = margin + margin / 2;


        // The jackpot row uses the red paint for its text; the other rows use black for the text
        // and mp2 for the payout.
        winRowGraphics ti = new winRowGraphics(nx1, ny1, nW - 2 * margin, nshH, mp3);
        ti.text = "";
        ti.wintext = sX + "1200";
        ti.mWinTextPaint = mp3;
        ti.shapeBit = diam;
        ti.selectBit = selectBit;
        ti.init(0, nshW, nshH, nfinalW, nfinalHeight);
        arrTop.add(ti);


        nx1 = margin + margin;
        ny1 += nshH;
        ti = new winRowGraphics(nx1, ny1, nW - 2 * margin, nshH, mp);
        ti.text = "";
        ti.wintext = sX + "500";
        ti.mWinTextPaint = mp2;
        ti.shapeBit = csh;
        ti.selectBit = selectBit;
        ti.backBit = bkBit;
        ti.init(1, nshW, nshH, nfinalW, nfinalHeight);
        arrTop.add(ti);

        nx1 = margin + margin;
        ny1 += nshH;

        ti = new winRowGraphics(nx1, ny1, nW - 2 * margin, nshH, mp);
        ti.text = "";
        ti.wintext = sX + "200";
        ti.mWinTextPaint = mp2;
        ti.shapeBit = br1;
        ti.selectBit = selectBit;
        ti.init(3, nshW, nshH, nfinalW, nfinalHeight);
        arrTop.add(ti);

        nx1 = margin + margin;
        ny1 += nshH;
        ti = new winRowGraphics(nx1, ny1, nW - 2 * margin, nshH, mp1);
        ti.text = "3 SAME FRUITS";
        ti.wintext = sX + "200";
        ti.mWinTextPaint = mp2;
        ti.selectBit = selectBit;
        ti.backBit = bkBit;
        ti.init(4, nshW, nshH, nfinalW, nfinalHeight);
        arrTop.add(ti);

        nx1 = margin + margin;
        ny1 += nshH;
        ti = new winRowGraphics(nx1, ny1, nW - 2 * margin, nshH, mp);
        ti.text = "";
        ti.wintext = sX + "100";
        ti.mWinTextPaint = mp2;
        ti.shapeBit = svn;
        ti.selectBit = selectBit;
        ti.init(2, nshW, nshH, nfinalW, nfinalHeight);
        arrTop.add(ti);

        nx1 = margin + margin;
        ny1 += nshH;
        ti = new winRowGraphics(nx1, ny1, nW - 2 * margin, nshH, mp);
        ti.text = "ANY";
        ti.wintext = sX + "10";
        ti.mWinTextPaint = mp2;
        ti.shapeBit = chr;
        ti.selectBit = selectBit;
        ti.backBit = bkBit;
        ti.init(5, nshW, nshH, nfinalW, nfinalHeight);
        arrTop.add(ti);


        nx1 = margin + margin;
        ny1 += nshH;
        ti = new winRowGraphics(nx1, ny1, nW - 2 * margin, nshH, mp);
        ti.text = "ANY";
        ti.wintext = sX + "5";
        ti.mWinTextPaint = mp2;
        ti.shapeBit = bel;
        ti.selectBit = selectBit;
        ti.init(6, nshW, nshH, nfinalW, nfinalHeight);
        arrTop.add(ti);

        nx1 = margin + margin;
        ny1 += nshH;
        ti = new winRowGraphics(nx1, ny1, nW - 2 * margin, nshH, mp);
        ti.text = "ANY";
        ti.wintext = sX + "2";
        ti.mWinTextPaint = mp2;
        ti.shapeBit = chr;
        ti.selectBit = selectBit;
        ti.backBit = bkBit;
        ti.init(7, nshW, nshH, nfinalW, nfinalHeight);
        arrTop.add(ti);

        // Registration happens after all rows exist, so their drawList order matches arrTop order.
        for (int i = 0; i < arrTop.size(); i++) {
            winRowGraphics gr = arrTop.get(i);
            String key = "tp" + i;
            graphicsList.put(key, gr);
            drawList.add(key);
        }

    }

    /**
     * Lays out the control panel starting just above bottomY: GAMES display, four square icon
     * buttons, the credit, bet and paid displays with their labels, and the four main buttons
     * along the bottom. Heights are fractions of the panel height; screen types 2 and 3 use bigger
     * spacing and fonts. It then installs the listeners for every button.
     */
    void initBottom(int bottomY, int totalHeight, int percent) {

        int i = bottomY - Scene.getScaled(2);

        Paint paint = new Paint();
        paint.setARGB(255, 203, 203, 203);
        paint.setAntiAlias(true);
        paint.setTextSize(Scene.getScaled(15));

        Paint paintMyRank = new Paint();
        paintMyRank.setARGB(255, 255, 170, 0);
        paintMyRank.setAntiAlias(true);
        paintMyRank.setTextSize(Scene.getScaled(20));
        paintMyRank.setTextScaleX(1.1f);

        Paint paintRank = new Paint();
        paintRank.setARGB(255, 255, 170, 0);
        paintRank.setAntiAlias(true);
        paintRank.setTextSize(Scene.getScaled(20));
        paintRank.setTextAlign(Paint.Align.RIGHT);
        paintRank.setTextScaleX(1.1f);

        Paint paintLCD = new Paint();
        paintLCD.setARGB(255, 255, 0, 0);
        paintLCD.setAntiAlias(true);
        paintLCD.setTextSize(Scene.getScaled(24));
        paintLCD.setTextAlign(Paint.Align.RIGHT);
        paintLCD.setTextScaleX(1.0f);

        Paint paintLCD1 = new Paint();
        paintLCD1.setARGB(255, 255, 0, 0);
        paintLCD1.setAntiAlias(true);
        paintLCD1.setTextSize(Scene.getScaled(22));
        paintLCD1.setTextAlign(Paint.Align.RIGHT);
        paintLCD1.setTextScaleX(1.0f);


        int nbutShiftV = Scene.getScaled(10);
        // percent of totalHeight; with 30 and totalHeight 745 the panel is 223 pixels tall.
        int bottomHeight = (int) (((float) percent / 100) * totalHeight);
        int butShiftH = Scene.getScaled(10);

        int nbtSpacing = Scene.getScaled(4);


        if (screenType == 3) {
            nbutShiftV = Scene.getScaled(10);
            butShiftH = Scene.getScaled(30);
            nbtSpacing = Scene.getScaled(8);
            paintMyRank.setTextSize(Scene.getScaled(40));
            paintRank.setTextSize(Scene.getScaled(40));

            paint.setTextSize(Scene.getScaled(32));
            paintLCD.setTextSize(Scene.getScaled(74));
            paintLCD1.setTextSize(Scene.getScaled(64));
        } else if (screenType == 2) {
            nbutShiftV = Scene.getScaled(20);
            butShiftH = Scene.getScaled(20);
            nbtSpacing = Scene.getScaled(8);
            paintMyRank.setTextSize(Scene.getScaled(28));
            paintRank.setTextSize(Scene.getScaled(28));

            paint.setTextSize(Scene.getScaled(22));
            paintLCD.setTextSize(Scene.getScaled(45));
            paintLCD1.setTextSize(Scene.getScaled(38));
        }
        int gmTop = i + nbutShiftV;

        // Usable height after the top shift and two gaps; the ratios below divide it.
        int nH1 = bottomHeight - nbutShiftV - nbtSpacing * 2;


        // element heights are proportions of a 252-unit high bottom panel
        int nT = 252;

        // Example: if nH1 is 252, the main buttons are 75, the games row 60, the label gap 5 and
        // the LCDs 75 pixels high.
        float fRatio = 75.0f / nT;
        int btHeight = (int) (nH1 * fRatio);

        fRatio = 60.0f / nT;
        int gmHeight = (int) (nH1 * fRatio);

        int nLeadebutHeight = (int) (nH1 * fRatio);


        fRatio = 5.0f / nT;
        int paidHeight = (int) (nH1 * fRatio);

        fRatio = 75.0f / nT;
        int lCDHeight = (int) (nH1 * fRatio);

        // Together with the btHeight / 3 added below, the main buttons end up with their bottom
        // edge on totalHeight.
        int nButY = totalHeight - (btHeight / 3 + btHeight);


        Bitmap bottomBitmap = getScaledBitmap(R.drawable.slotbottom1, width, bottomHeight);
        Graphics bottomGraphics = new Graphics(0, i, width, bottomHeight - nbutShiftV, bottomBitmap);

        graphicsList.put("bottomGraphics", bottomGraphics);
        drawList.add("bottomGraphics");


        //button Games Label		
        int x3 = butShiftH + nbtSpacing;
        // The GAMES label's baseline sits near the middle of its row, and the games LCD follows a
        // sixth of the width to the right, taking a third of the width.
        addText("GAMES", x3, gmTop + gmHeight / 2 + gmHeight / 6, width / 6, gmHeight, "txtGames", paint);
        x3 += width / 6;
        butGames = addLCDDisplay(x3, gmTop, width / 3, gmHeight, R.drawable.lcdpaid, paintLCD1, "butGames");
        butGames.setText(nGamesPlayed + "");
        x3 += width / 3 + nbtSpacing;
        int nRemainW = width - x3 - butShiftH;

        // Icon buttons share what is left of the row in quarters, capped at the games row height
        // so they stay square and inside it.
        int btHeight1 = nRemainW / 4;

        if (btHeight1 > nLeadebutHeight) {
            btHeight1 = nLeadebutHeight;
        }

        btLead = addButton(x3, gmTop, btHeight1, btHeight1, R.drawable.star, "butLeads");
        x3 += nbtSpacing / 2 + btHeight1;
        btSett = addButton(x3, gmTop, btHeight1, btHeight1, R.drawable.settings, "butSett");
        x3 += nbtSpacing / 2 + btHeight1;
        btHelp = addButton(x3, gmTop, btHeight1, btHeight1, R.drawable.help, "hlpGames");
        x3 += nbtSpacing / 2 + btHeight1;
        btFeed = addButton(x3, gmTop, btHeight1, btHeight1, R.drawable.feedback, "butFeed");

        x3 = butShiftH + nbtSpacing;

        // nw1 is a fifth of the usable width; credits and paid get 2 1/6 of it and bet 2/3.
        // Example: width 480, shift 10, gap 4 gives nw1 89, credits and paid 192 wide, bet 59.
        int nw1 = (width - butShiftH * 2 - nbtSpacing * 3) / 5;


        gmTop += gmHeight + nbtSpacing * 2;
        gmHeight = lCDHeight;

        butCred = addLCDDisplay(x3, gmTop, nw1 * 2 + nw1 / 6, gmHeight, R.drawable.lcdpaid, paintLCD, "butCred");
        butCred.setText(nCredits + "");
        x3 += nw1 * 2 + nw1 / 6 + nbtSpacing;

        betGraph = addLCDDisplay(x3, gmTop, nw1 * 2 / 3, gmHeight, R.drawable.lcdpaid, paintLCD, "betGraph");
        betGraph.setText(bet_ratio + "");

        x3 += nw1 * 2 / 3 + nbtSpacing;

        butWinpaid = addLCDDisplay(x3, gmTop, nw1 * 2 + nw1 / 6, gmHeight, R.drawable.lcdpaid, paintLCD, "butWinpaid");
        butWinpaid.setText("0");

        // Labels go under the LCDs, lined up with the same x steps as the displays above them.
        x3 = butShiftH * 2;
        gmTop += gmHeight + nbtSpacing;
        gmHeight = paidHeight;
        gmTop += gmHeight * 2 + nbtSpacing * 2 + nbtSpacing / 2;
        addText("CREDITS", x3, gmTop + gmHeight / 6, nw1 * 2, gmHeight, "totalcredits", paint);

        x3 += nw1 * 2 + nw1 / 6 + nbtSpacing;
        addText("BET", x3, gmTop + gmHeight / 6, nw1 * 2 / 3, gmHeight, "totalbet", paint);

        x3 += nw1 * 2 / 3 + nbtSpacing;
        addText("PAID", x3, gmTop + gmHeight / 6, nw1 * 2, gmHeight, "winpaid", paint);

        nButY += btHeight / 3;
        // The main buttons sit closer together than the other controls; btWidth splits the row
        // into four after three of these smaller gaps.
        nbtSpacing /= 3;
        int btWidth = (width - butShiftH * 2 - nbtSpacing * 3) / 4;
        butShiftH -= nbtSpacing / 2;
        butCoins = addButton(butShiftH, nButY, btWidth, btHeight, R.drawable.butreset, "butcoins");
        butCoins.disabledBitmap = getScaledBitmap(R.drawable.butreset1, btWidth, btHeight);

        butShiftH += btWidth + nbtSpacing;
        butBet = addButton(butShiftH, nButY, btWidth, btHeight, R.drawable.butbet, "butsingleline");
        butBet.disabledBitmap = getScaledBitmap(R.drawable.butbet1, btWidth, btHeight);


        butShiftH += btWidth + nbtSpacing;
        butBetMax = addButton(butShiftH, nButY, btWidth, btHeight, R.drawable.butbetmax, "alllines");
        butBetMax.disabledBitmap = getScaledBitmap(R.drawable.butbetmax1, btWidth, btHeight);

        butShiftH += btWidth + nbtSpacing;

        // The spin button is raised by half a button height and made half again as tall, so its
        // bottom lines up with the other three.
        butSpin = addButton(butShiftH, nButY - btHeight / 2,
                btWidth + nbtSpacing * 2, btHeight + btHeight / 2, R.drawable.butspin, "butspin");
        butSpin.disabledBitmap = getScaledBitmap(R.drawable.butspin1, btWidth, btHeight);
        butSpin.freeSpinBitmap = getScaledBitmap(R.drawable.butspinfree, btWidth, btHeight);
        butSpin.disabledfreeSpinBitmap = getScaledBitmap(R.drawable.butspinfree1, btWidth, btHeight);


        // Spin routes through pullLever, which applies the busy, ready and credit checks.
        butSpin.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                pullLever();
            }
        };

        butCoins.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }

                // The coin store reads these static fields when it opens and reports changes back
                // to updateCoins here; failures to start it are ignored.
                try {
                    TiddaCoinStore.credits = nCredits;
                    TiddaCoinStore.defaultCredits = 300;
                    TiddaCoinStore.conversionRate = 100;
                    TiddaCoinStore.listener = slotScene.this;
                    Intent intent = new Intent(mContext, TiddaCoinStore.class);
                    mContext.startActivity(intent);
                } catch (Exception ex) {
                }

            }
        };

        butBet.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.bet, 1f);
                }

                // Each press raises the bet by one and wraps from 5 back to 1.
                if (bet_ratio >= 5)
                    bet_ratio = 1;
                else
                    bet_ratio += 1;
                betGraph.text = bet_ratio + "";

            }
        };

        butBetMax.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.bet, 1f);
                }

                // Jumps straight to the largest bet, 5.
                bet_ratio = 5;
                betGraph.text = bet_ratio + "";

            }
        };

        btLead.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }
                // The leaderboard screen reads the current credits from this static string.
                scoreMain.gameScore = nCredits + "";

                Intent intent = new Intent(mContext, scoreMain.class);
                mContext.startActivity(intent);

            }
        };

        btSett.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }
                showOptionsDialog();

            }
        };

        btHelp.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }

                Intent intent = new Intent(mContext, help.class);
                mContext.startActivity(intent);
            }
        };

        btFeed.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }

                // The message screen gets its database path and game name through static fields
                // before it starts; failures to start it are ignored.
                MessageActivity.dbPath = Utility.DBPath;
                MessageActivity.gameName = Utility.MsggameName;

                try {
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception ex) {

                }
            }
        };

    }

    /**
     * Alternative control panel built from fixed Scene.getScaled sizes rather than ratios of the
     * panel height, with the paid, bet and credits displays in reverse order. It also adds three
     * empty text fields and installs the same button listeners as initBottom.
     */
    void initBottom1(int bottomY, int totalHeight, int percent) {

        int i = bottomY - Scene.getScaled(2);

        Paint paint = new Paint();
        paint.setARGB(255, 255, 255, 255);
        paint.setAntiAlias(true);
        paint.setTextSize(Scene.getScaled(13));

        Paint paintLCD = new Paint();
        paintLCD.setARGB(255, 255, 0, 0);
        paintLCD.setAntiAlias(true);
        paintLCD.setTextSize(Scene.getScaled(30));
        paintLCD.setTextAlign(Paint.Align.RIGHT);
        paintLCD.setTextScaleX(1.0f);

        Paint paintLCD1 = new Paint();
        paintLCD1.setARGB(255, 255, 0, 0);
        paintLCD1.setAntiAlias(true);
        paintLCD1.setTextSize(Scene.getScaled(22));
        paintLCD1.setTextAlign(Paint.Align.RIGHT);
        paintLCD1.setTextScaleX(1.0f);

        int nbutShiftV = Scene.getScaled(10);
        int bottomHeight = (int) (((float) percent / 100) * totalHeight);
        int butShiftH = Scene.getScaled(10);
        int nbtSpacing = Scene.getScaled(3);

        int btHeight = Scene.getScaled(40);
        int gmHeight = Scene.getScaled(30);
        int lCDHeight = Scene.getScaled(37);
        int nLeadebutHeight = Scene.getScaled(30);


        if (screenType == 3) {
            btHeight = Scene.getScaled(80);
            nbutShiftV = Scene.getScaled(40);
            butShiftH = Scene.getScaled(30);
            nbtSpacing = Scene.getScaled(8);
            btHeight = Scene.getScaled(80);
            gmHeight = Scene.getScaled(60);

            lCDHeight = Scene.getScaled(74);
            nLeadebutHeight = Scene.getScaled(60);
            paint.setTextSize(Scene.getScaled(26));
            paintLCD.setTextSize(Scene.getScaled(60));
            paintLCD1.setTextSize(Scene.getScaled(44));
        } else if (screenType == 2) {
            btHeight = Scene.getScaled(50);
            nbutShiftV = Scene.getScaled(20);
            butShiftH = Scene.getScaled(20);
            nbtSpacing = Scene.getScaled(8);
            btHeight = Scene.getScaled(50);
            gmHeight = Scene.getScaled(50);

            lCDHeight = Scene.getScaled(50);
            nLeadebutHeight = Scene.getScaled(40);
            paint.setTextSize(Scene.getScaled(18));
            paintLCD.setTextSize(Scene.getScaled(35));
            paintLCD1.setTextSize(Scene.getScaled(28));
        }

        Bitmap bottomBitmap = getScaledBitmap(R.drawable.slotbottom1, width, bottomHeight);
        Graphics bottomGraphics = new Graphics(0, i, width, bottomHeight - nbutShiftV, bottomBitmap);

        graphicsList.put("bottomGraphics", bottomGraphics);
        drawList.add("bottomGraphics");

        // Four main buttons share the width after the side shifts and three gaps.
        int btWidth = (width - butShiftH * 2 - nbtSpacing * 3) / 4;
        int nButY = totalHeight - (btHeight / 3 + btHeight);

        // On screen type 0 the buttons start one button height above totalHeight instead of 4/3.
        if (screenType == 0) {
            nButY = totalHeight - (btHeight);
        }

        int gmTop = i + nbutShiftV;

        int x3 = butShiftH + nbtSpacing;

        //button Games Label		
        addText("GAMES", x3, gmTop + gmHeight / 2 + gmHeight / 6, width / 5, gmHeight, "txtGames", paint);
        x3 += width / 6;

        butGames = addLCDDisplay(x3, gmTop, width / 3, gmHeight, R.drawable.lcdpaid, paintLCD1, "butGames");
        butGames.text = nGamesPlayed + "";


        int btHeight1 = nLeadebutHeight;


        x3 += width / 3 + nbtSpacing;

        btLead = addButton(x3, gmTop, btHeight1, btHeight1, R.drawable.star, "butLeads");
        x3 += btHeight1 + nbtSpacing;
        btSett = addButton(x3, gmTop, btHeight1, btHeight1, R.drawable.settings, "butSett");
        x3 += btHeight1 + nbtSpacing;
        btHelp = addButton(x3, gmTop, btHeight1, btHeight1, R.drawable.help, "hlpGames");
        x3 += btHeight1 + nbtSpacing;
        btFeed = addButton(x3, gmTop, btHeight1, btHeight1, R.drawable.feedback, "butFeed");


        x3 = butShiftH + nbtSpacing;

        int nw1 = (width - butShiftH * 2 - nbtSpacing * 3) / 5;
        gmTop += gmHeight + nbtSpacing * 2;
        gmHeight = lCDHeight;
        butWinpaid = addLCDDisplay(x3, gmTop, nw1 * 2, gmHeight, R.drawable.lcdpaid, paintLCD, "butWinpaid");
        butWinpaid.text = "0";
        x3 += nw1 * 2 + nbtSpacing;

        betGraph = addLCDDisplay(x3, gmTop, nw1 - nw1 / 3, gmHeight, R.drawable.lcdpaid, paintLCD, "betGraph");
        betGraph.text = bet_ratio + "";

        x3 += nw1 - nw1 / 3 + nbtSpacing;

        butCred = addLCDDisplay(x3, gmTop, nw1 * 2 + nw1 / 3, gmHeight, R.drawable.lcdpaid, paintLCD, "butCred");
        butCred.text = nCredits + "";

        x3 = butShiftH * 2;
        gmTop += gmHeight + nbtSpacing;
        gmHeight = Scene.getScaled(20);
        gmTop += gmHeight / 2;

        addText("PAID", x3, gmTop + gmHeight / 6, nw1 * 2, gmHeight, "winpaid", paint);

        x3 += nw1 * 2 + nbtSpacing;
        addText("BET", x3, gmTop + gmHeight / 6, nw1, gmHeight, "totalbet", paint);

        x3 += nw1 - butShiftH;
        addText("CREDITS", x3, gmTop + gmHeight / 6, nw1, gmHeight, "totalcredits", paint);

        nButY += btHeight / 3;
        butCoins = addButton(butShiftH, nButY, btWidth, btHeight, R.drawable.butreset, "butcoins");
        butCoins.disabledBitmap = getScaledBitmap(R.drawable.butreset1, btWidth, btHeight);

        butShiftH += btWidth + nbtSpacing;
        butBet = addButton(butShiftH, nButY, btWidth, btHeight, R.drawable.butbet, "butbet");
        butBet.disabledBitmap = getScaledBitmap(R.drawable.butbet1, btWidth, btHeight);


        butShiftH += btWidth + nbtSpacing;
        butBetMax = addButton(butShiftH, nButY, btWidth, btHeight, R.drawable.butbetmax, "butbetmax");
        butBetMax.disabledBitmap = getScaledBitmap(R.drawable.butbetmax1, btWidth, btHeight);

        butShiftH += btWidth + nbtSpacing;
        // The spin button grows by a fifth of its height on screen type 0 and by a third
        // otherwise, raised by the same amount.
        if (screenType == 0) {
            butSpin = addButton(butShiftH, nButY - btHeight / 5, btWidth, btHeight + btHeight / 5,
                    R.drawable.butspin, "butspin");
        } else {
            butSpin = addButton(butShiftH, nButY - btHeight / 3, btWidth, btHeight + btHeight / 3,
                    R.drawable.butspin, "butspin");
        }


        butSpin.disabledBitmap = getScaledBitmap(R.drawable.butspin1, btWidth, btHeight);
        butSpin.freeSpinBitmap = getScaledBitmap(R.drawable.butspinfree, btWidth, btHeight);
        butSpin.disabledfreeSpinBitmap = getScaledBitmap(R.drawable.butspinfree1, btWidth, btHeight);


        int bShift = Scene.getScaled(15);
        int bWidth = Scene.getScaled(150);
        int bHeight = Scene.getScaled(40);

        // Three empty text fields at x 0, 150 and 300, not scaled, kept in tGr, tGr2 and tGr3.
        tGr = new TextGraphics(0, i + bShift, bWidth, bHeight, paint);
        tGr.setText("");
        graphicsList.put("txtshape", tGr);
        drawList.add("txtshape");

        tGr2 = new TextGraphics(150, i + bShift, bWidth, bHeight, paint);
        tGr2.setText("");
        graphicsList.put("txtshape2", tGr2);
        drawList.add("txtshape2");

        tGr3 = new TextGraphics(300, i + bShift, bWidth, bHeight, paint);
        tGr3.setText("");
        graphicsList.put("txtshape3", tGr3);
        drawList.add("txtshape3");

        butSpin.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                pullLever();
            }
        };

        butCoins.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }

                try {
                    TiddaCoinStore.credits = nCredits;
                    TiddaCoinStore.defaultCredits = 300;
                    TiddaCoinStore.conversionRate = 100;
                    TiddaCoinStore.listener = slotScene.this;
                    Intent intent = new Intent(mContext, TiddaCoinStore.class);
                    mContext.startActivity(intent);
                } catch (Exception ex) {
                }

            }
        };

        butBet.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.bet, 1f);
                }

                if (bet_ratio >= 5)
                    bet_ratio = 1;
                else
                    bet_ratio += 1;
                betGraph.text = bet_ratio + "";

            }
        };

        butBetMax.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.bet, 1f);
                }

                bet_ratio = 5;
                betGraph.text = bet_ratio + "";

            }
        };

        btLead.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }
                scoreMain.gameScore = nCredits + "";

                Intent intent = new Intent(mContext, scoreMain.class);
                mContext.startActivity(intent);

            }
        };

        btSett.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }

                showOptionsDialog();

            }
        };

        btHelp.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }
                Intent intent = new Intent(mContext, help.class);
                mContext.startActivity(intent);
            }
        };

        btFeed.listner = new IButton() {

            @Override
            public void onClick(Graphics g) {

                if (bSound) {
                    mySounds.playSound(mySounds.menuoption, 1f);
                }

                MessageActivity.dbPath = Utility.DBPath;
                MessageActivity.gameName = Utility.MsggameName;

                try {
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception ex) {

                }
            }
        };

    }


    /**
     * Starts a spin. Ignored while a spin is running or before init has finished. The credit check
     * only applies when no free spin is left, since a free spin costs nothing.
     */
    public void pullLever() {

        // bSpinning stays true from here until onSpinDone sees all three reels stopped, so
        // repeated presses during a spin do nothing.
        if (bSpinning || !bReady)
            return;


        // Example: 2 credits at bet 3 shows the low-credit dialog; 3 credits at bet 3 is allowed
        // and leaves 0.
        if (nFreeSpins == 0 && nCredits - bet_ratio < 0) {
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.slotmachine))
                    .setMessage(mContext.getString(R.string.creditsLow))
                    .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }).show();
            return;
        }

        // Buttons are disabled before nGamesPlayed is raised, so buttonEnabled still sees the
        // previous game count here.
        bSpinning = true;
        buttonEnabled(false);
        nGamesPlayed += 1;
        butGames.setValue(nGamesPlayed + "");
        grFreeSpin.isVisible = false;
        // Clears the jackpot and free-spin banners and the blinking row left from the previous
        // result.
        if (bJackpot) {
            bJackpot = false;
            grJackpot.hideFlash();
        }
        if (bFreeSpins) {
            bFreeSpins = false;
            nRedMark = -1;
            grFreeSpin.hideFlash();
        }
        if (nRedMark != -1) {
            winRowGraphics ti1 = arrTop.get(nRedMark);
            ti1.bSelect = false;
            ti1.isVisible = true;
            nRedMark = -1;
        }

        // Removes the reel highlight boxes set by showSelectBox.
        wheel1.stopSelectAnim();
        wheel2.stopSelectAnim();
        wheel3.stopSelectAnim();


        // A free spin costs nothing; otherwise the bet is taken now, before the result is known.
        if (nFreeSpins > 0) {
            nFreeSpins--;
            bPlayingFreeSpin = true;
        } else {
            bPlayingFreeSpin = false;
            nCredits -= bet_ratio;
            butCred.setValue(nCredits + "");
        }
        butWinpaid.setValue("0");
        // Saves the charged credits and new game count before the reels move.
        UpdateScore();

        // With ten symbols, n1 is 0 to 9 and the reel's offset becomes that many item heights,
        // choosing where it starts.
        int nItems = listShapeIds.size();
        int n1 = rd.nextInt(nItems);

        // A held reel keeps its offset and its listSelected value from the last spin, so it
        // already counts as stopped when onSpinDone checks all three.
        if (!wheel1.bHold) {
            grButHold1.isVisible = false;
            listSelected[0] = -1;
            wheel1.nOffset = itemHeight * n1;
        }

        if (!wheel2.bHold) {
            grButHold2.isVisible = false;
            listSelected[1] = -1;
            n1 = rd.nextInt(nItems);
            wheel2.nOffset = itemHeight * n1;
        }

        if (!wheel3.bHold) {
            grButHold3.isVisible = false;
            listSelected[2] = -1;
            n1 = rd.nextInt(nItems);
            wheel3.nOffset = itemHeight * n1;
        }

        // A new spin clears any pending nudge on every reel.
        wheel1.bNudge = false;
        wheel2.bNudge = false;
        wheel3.bNudge = false;

        wheel3.spinWheel();
        wheel2.spinWheel();
        wheel1.spinWheel();

        if (bSound) {
            mySounds.playSound(mySounds.spin, 1f);
        }
    }


    /**
     * Builds the three reels inside slotRect: computes reel and item sizes, fills the three symbol
     * lists, renders each into a vertical strip bitmap, and creates the wheels with the shared
     * stop listener. itemHeight and itemWidth set here are used later by pullLever, OnNudge and
     * addWheel.
     */
    void initWheels(Rect slotRect, int margin, int spacing) {

        int wheelW = slotRect.width();
        int wheelH = slotRect.height();		

        // Example: a 480-wide area with margin 10 and spacing 8 gives reels (480 - 20 - 16) / 3 =
        // 148 wide.
        int wheelWidth = (wheelW - margin * 2 - spacing * 2) / 3;
        int wheelHeight = wheelH - margin * 2;

        int l = slotRect.left + margin;
        int t = slotRect.top + margin;
        int r = l + wheelWidth;
        int b = t + wheelHeight;

        // A third of the reel height, so three items show at a time.
        itemHeight = wheelHeight / 3;
        itemWidth = wheelWidth;

        int nShapeSize = Scene.getScaled(45);

        // Screen types 0, 2 and 3 size icons at two fifths of the reel width (59 for a 148 reel);
        // other types use Scene.getScaled(45).
        if (screenType == 0 || screenType == 2 || screenType == 3) {
            nShapeSize = itemWidth * 2 / 5;
        }
        nShapeWidth = nShapeSize;
        nShapeHeight = nShapeSize;

        wheelBitmap = getScaledBitmap(R.drawable.wheelbox, wheelW, wheelH);
        Graphics nearbit = new Graphics(slotRect.left, slotRect.top, wheelW, wheelH, wheelBitmap);

        String shKey = "wheelbox";
        graphicsList.put(shKey, nearbit);
        drawList.add(shKey);

        shapeList.clear();

        // Strip order for reel 1; reel 3 uses the same order and reel 2 a different one.
        listShapeIds.clear();
        listShapeIds.add(new slotImage(R.drawable.orange, shape.orange));
        listShapeIds.add(new slotImage(R.drawable.bar1, shape.bar1));
        listShapeIds.add(new slotImage(R.drawable.bell, shape.bell));
        listShapeIds.add(new slotImage(R.drawable.cash, shape.cash));
        listShapeIds.add(new slotImage(R.drawable.cherry, shape.cherry));
        listShapeIds.add(new slotImage(R.drawable.diamond, shape.diamond));
        listShapeIds.add(new slotImage(R.drawable.bar2, shape.bar2));
        listShapeIds.add(new slotImage(R.drawable.grape, shape.grape));
        listShapeIds.add(new slotImage(R.drawable.seven, shape.seven));
        listShapeIds.add(new slotImage(R.drawable.watermelon, shape.watermelon));

        listShapeIds2.clear();
        listShapeIds2.add(new slotImage(R.drawable.cash, shape.cash));
        listShapeIds2.add(new slotImage(R.drawable.cherry, shape.cherry));
        listShapeIds2.add(new slotImage(R.drawable.diamond, shape.diamond));
        listShapeIds2.add(new slotImage(R.drawable.orange, shape.orange));
        listShapeIds2.add(new slotImage(R.drawable.bar1, shape.bar1));
        listShapeIds2.add(new slotImage(R.drawable.bell, shape.bell));
        listShapeIds2.add(new slotImage(R.drawable.bar2, shape.bar2));
        listShapeIds2.add(new slotImage(R.drawable.grape, shape.grape));
        listShapeIds2.add(new slotImage(R.drawable.seven, shape.seven));
        listShapeIds2.add(new slotImage(R.drawable.watermelon, shape.watermelon));

        listShapeIds3.clear();
        listShapeIds3.add(new slotImage(R.drawable.orange, shape.orange));
        listShapeIds3.add(new slotImage(R.drawable.bar1, shape.bar1));
        listShapeIds3.add(new slotImage(R.drawable.bell, shape.bell));
        listShapeIds3.add(new slotImage(R.drawable.cash, shape.cash));
        listShapeIds3.add(new slotImage(R.drawable.cherry, shape.cherry));
        listShapeIds3.add(new slotImage(R.drawable.diamond, shape.diamond));
        listShapeIds3.add(new slotImage(R.drawable.bar2, shape.bar2));
        listShapeIds3.add(new slotImage(R.drawable.grape, shape.grape));
        listShapeIds3.add(new slotImage(R.drawable.seven, shape.seven));
        listShapeIds3.add(new slotImage(R.drawable.watermelon, shape.watermelon));


        // Shared by all three reels. wheel is 1 to 3 and selectedIndex is 1-based, matching the
        // get(listSelected[i] - 1) lookups.
        IWheel wheelListener = new IWheel() {


            @Override
            public void onSpinDone(int wheel, int selectedIndex) {
                listSelected[wheel - 1] = selectedIndex;

                // The last reel to stop clears bSpinning and triggers scoring; earlier ones only
                // record their index.
                if (listSelected[0] != -1 && listSelected[1] != -1 && listSelected[2] != -1) {
                    bSpinning = false;
                    slotImage img1 = listShapeIds.get(listSelected[0] - 1);
                    slotImage img2 = listShapeIds2.get(listSelected[1] - 1);
                    slotImage img3 = listShapeIds3.get(listSelected[2] - 1);
                    determineSpin(img1.enmImage, img2.enmImage, img3.enmImage);
                }
            }
        };

        singleWheel = getScaledBitmap(R.drawable.singlewheel, wheelWidth, wheelHeight);

        int nlineW = Scene.getScaled(3);

        // Pay line thickness is at least 3 pixels, except on screen type 0 where it is 1.
        if (nlineW <= 3)
            nlineW = 3;
        if (screenType == 0)
            nlineW = 1;
        Bitmap lineBit = ScalingUtilities.decodeResource(mContext.getResources(), R.drawable.line,
                wheelWidth, nlineW, ScalingUtilities.ScalingLogic.FIT);

        blurHeight = Scene.getScaled(30);


        bitBlur = getScaledBitmap(R.drawable.blur, wheelWidth, blurHeight);
        bitBlur1 = getScaledBitmap(R.drawable.blur1, wheelWidth, blurHeight);


        // Each reel gets its own strip of ten item-high cells with the icon centred in each cell.
        Bitmap btBitmap = createBitmap(nShapeWidth, nShapeHeight, wheelWidth, itemHeight, listShapeIds, true);

        Bitmap btBitmap2 = createBitmap(nShapeWidth, nShapeHeight, wheelWidth, itemHeight, listShapeIds2, true);
        Bitmap btBitmap3 = createBitmap(nShapeWidth, nShapeHeight, wheelWidth, itemHeight, listShapeIds3, true);

        Bitmap selectBoxBitmap = getScaledBitmap(R.drawable.selectbox, nShapeHeight, nShapeHeight);
        // The highlight box is a little taller than the icon it surrounds.
        int nselectBH = nShapeHeight + Scene.getScaled(6);

        Rect r1 = new Rect(l, t, r, b);
        wheel1 = addWheel(btBitmap, r1, 1);
        wheel1.wheelInterface = wheelListener;
        wheel1.selectLineBitmap = lineBit;
        wheel1.selectBitmap = selectBoxBitmap;
        wheel1.selectBoxHeight = nselectBH;
        wheel1.init();

        // The next reel starts one spacing to the right of the previous one; all three share the
        // same top and bottom.
        l = r + spacing;
        r = l + wheelWidth;
        Rect r2 = new Rect(l, t, r, b);
        wheel2 = addWheel(btBitmap2, r2, 2);
        wheel2.wheelInterface = wheelListener;
        wheel2.selectLineBitmap = lineBit;
        wheel2.selectBitmap = selectBoxBitmap;
        wheel2.selectBoxHeight = nselectBH;
        wheel2.init();

        l = r + spacing;
        r = l + wheelWidth;
        Rect r3 = new Rect(l, t, r, b);
        wheel3 = addWheel(btBitmap3, r3, 3);
        wheel3.wheelInterface = wheelListener;
        wheel3.selectLineBitmap = lineBit;
        wheel3.selectBitmap = selectBoxBitmap;
        wheel3.selectBoxHeight = nselectBH;
        wheel3.init();

    }

    /**
     * Enables or disables the four main buttons, then decides the hold or nudge offer from
     * nGamesPlayed: a multiple of 6 shows hold buttons, another multiple of 3 shows nudge, and any
     * other count hides them. Example: after game 6 hold is offered; after game 9 a nudge is
     * offered if that spin paid nothing and gave no free spins.
     */
    void buttonEnabled(boolean bEnable) {
        butCoins.butEnabled = bEnable;
        butBet.butEnabled = bEnable;
        butBetMax.butEnabled = bEnable;
        butSpin.butEnabled = bEnable;

        // every 6th game offers hold, every 3rd game offers nudge
        if (nGamesPlayed % 6 == 0) {
            if (bEnable) {
                hideHold(true);
            }
        } else if ((nGamesPlayed % 3) == 0) {
            // State 4 means a nudge was already used for this offer, so it is not offered again;
            // the nudge check does not depend on bEnable.
            if (grButHold1.nState != 4 && nGameState == 0) {
                grButHold1.nState = 3;
                grButHold2.nState = 3;
                grButHold3.nState = 3;
                grButHold1.isVisible = true;
                grButHold2.isVisible = true;
                grButHold3.isVisible = true;
            }
        } else {
            if (bEnable) {
                hideHold(false);
            }
        }
    }

    /**
     * 0 when the last scored spin paid nothing and awarded no free spins, 1 otherwise.
     */
    int nGameState = 0;

    /**
     * Releases every reel, sets all hold buttons back to state 0 and shows or hides them together.
     */
    void hideHold(boolean bShow) {

        wheel1.bHold = false;
        wheel2.bHold = false;
        wheel3.bHold = false;

        grButHold1.nState = 0;
        grButHold2.nState = 0;
        grButHold3.nState = 0;

        grButHold1.isVisible = bShow;
        grButHold2.isVisible = bShow;
        grButHold3.isVisible = bShow;

    }

    /**
     * Renders the icons in listBit into one vertical strip, one itmHeight cell per icon. With
     * bAdjust false each icon is stretched to fill the whole cell; with true it behaves like the
     * six-argument version.
     */
    Bitmap createBitmap(int nw, int nh, int itmWidth, int itmHeight, List<slotImage> listBit, boolean bSpace, boolean bAdjust) {

        Bitmap scaledBitmap = Bitmap.createBitmap(itmWidth, listBit.size() * itmHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);

        float deltaH = 0;
        float deltaW = 0;

        float top = 0;

        if (bAdjust) {
            if (bSpace && itmHeight > nh) {
                deltaH = (itmHeight - nh) / 2.0f;
            } else {
                nw = nh = itmHeight;
            }

            if (itmWidth > nw) {
                deltaW = (itmWidth - nw) / 2.0f;
            }
        } else {
            // Without adjustment the deltas stay 0, so icons are drawn edge to edge at top = i *
            // itmHeight.
            nw = itmWidth;
            nh = itmHeight;
        }

        for (int i = 0; i < listBit.size(); i++) {
            slotImage img = listBit.get(i);

            Bitmap unscaledBitmap = ScalingUtilities.decodeResource(mContext.getResources(), img.shapeRes,
                    nw, nh, ScalingUtilities.ScalingLogic.FIT);

            Bitmap scaledBitmap1 = ScalingUtilities.createScaledBitmap(unscaledBitmap, nw, nh, ScalingUtilities.ScalingLogic.FIT);

            unscaledBitmap.recycle();
            top += deltaH;


            if (bSpace) {
                canvas.drawBitmap(scaledBitmap1, deltaW, top, null);
            } else {
                Rect r = new Rect(0, 0, scaledBitmap1.getWidth(), scaledBitmap1.getHeight());
                Rect r1 = new Rect((int) deltaW, (int) top, (int) (nw + deltaW), (int) (nh + top));
                canvas.drawBitmap(scaledBitmap1, r, r1, null);
            }
            scaledBitmap1.recycle();

            top += deltaH;
            top += nh;
        }

        return scaledBitmap;
    }

    /**
     * Renders the icons in listBit top to bottom into one strip of listBit.size() cells, each
     * itmWidth by itmHeight, with each icon centred in its cell. The decoded bitmaps are recycled
     * after drawing; only the strip is returned.
     */
    Bitmap createBitmap(int nw, int nh, int itmWidth, int itmHeight, List<slotImage> listBit, boolean bSpace) {

        Bitmap scaledBitmap = Bitmap.createBitmap(itmWidth, listBit.size() * itmHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);

        float deltaH = 0;
        float deltaW = 0;

        float top = 0;

        // Icons smaller than the cell are padded equally above and below; otherwise they are made
        // square at the full cell height.
        if (bSpace && itmHeight > nh) {
            deltaH = (itmHeight - nh) / 2.0f;
        } else {
            nw = nh = itmHeight;
        }

        // Horizontal centring. Example: itmWidth 148 and nw 59 give deltaW 44.5.
        if (itmWidth > nw) {
            deltaW = (itmWidth - nw) / 2.0f;
        }

        for (int i = 0; i < listBit.size(); i++) {
            slotImage img = listBit.get(i);

            Bitmap unscaledBitmap = ScalingUtilities.decodeResource(mContext.getResources(), img.shapeRes,
                    nw, nh, ScalingUtilities.ScalingLogic.FIT);

            Bitmap scaledBitmap1 = ScalingUtilities.createScaledBitmap(unscaledBitmap, nw, nh, ScalingUtilities.ScalingLogic.FIT);

            unscaledBitmap.recycle();
            // top advances by deltaH before drawing and by deltaH plus nh after, one full cell per
            // icon. Example: cell 100, icon 40 puts icons at y 30, 130, 230.
            top += deltaH;


            if (bSpace) {
                canvas.drawBitmap(scaledBitmap1, deltaW, top, null);
            } else {
                Rect r = new Rect(0, 0, scaledBitmap1.getWidth(), scaledBitmap1.getHeight());
                Rect r1 = new Rect((int) deltaW, (int) top, (int) (nw + deltaW), (int) (nh + top));
                canvas.drawBitmap(scaledBitmap1, r, r1, null);
            }
            scaledBitmap1.recycle();

            top += deltaH;
            top += nh;
        }

        return scaledBitmap;
    }


    Bitmap bitBlur;
    Bitmap bitBlur1;


    /**
     * Adds fade overlays at the top and bottom of a reel, keyed "blurtop" and "blurBottom" plus
     * the reel number; they are added to drawList right after the reel's own key.
     */
    void setBlurEffect(wheelGraphics shape, int blurHeight) {

        String key1 = "blurtop" + shape.wheel;
        String key2 = "blurBottom" + shape.wheel;

        Graphics blurTop = new Graphics(shape.destRect.left, shape.destRect.top,
                shape.destRect.width(), blurHeight, bitBlur);
        graphicsList.put(key1, blurTop);
        drawList.add(key1);

        Graphics blurBottom = new Graphics(shape.destRect.left, shape.destRect.bottom - blurHeight,
                shape.destRect.width(), blurHeight, bitBlur1);
        graphicsList.put(key2, blurBottom);
        drawList.add(key2);

    }

    /**
     * Creates a reel from its strip bitmap and rectangle, registers it as "whsh" plus num, and
     * adds its blur overlays. itemHeight, itemWidth, singleWheel and the blur bitmaps must be set
     * before this is called.
     */
    wheelGraphics addWheel(Bitmap btBitmap, Rect r, int num) {
        wheelGraphics wheel = new wheelGraphics(r.left, 0, nShapeWidth, btBitmap.getHeight(), btBitmap);

        // The scroll range is the whole strip, ten item heights.
        wheel.scrollHeight = btBitmap.getHeight();
        wheel.destRect.set(r);
        // scrollY is 3 to 7 item heights for wheels 1 and 2, and always 6 for wheel 3.
        int n = rd.nextInt(5);
        wheel.scrollY = (n + 3) * (itemHeight);
        if (num == 3) {
            wheel.scrollY = itemHeight * 6;
        }
        wheel.wheel = num;

        wheel.wheelBitmap = singleWheel;
        wheel.nShapeHeight = itemHeight;
        wheel.nShapeWidth = itemWidth;
        String shKey = "whsh" + num;
        graphicsList.put(shKey, wheel);
        drawList.add(shKey);

        setBlurEffect(wheel, blurHeight);
        return wheel;
    }

    /**
     * Shows the settings dialog with sound, mini games, gifts, rank notifications, theme and spin
     * sound set from the current fields. Checkboxes only relabel themselves when clicked; nothing
     * changes until Apply, and Close discards the choices.
     */
    private void showOptionsDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.options);
        dialog.setTitle("Game Settings");
        final CheckBox chkSound = dialog.findViewById(R.id.checkboxSound);
        chkSound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chkSound.isChecked())
                    chkSound.setText("Enabled");
                else
                    chkSound.setText("Disabled");
            }
        });

        final CheckBox chkMiniGames = dialog.findViewById(R.id.checkboxMiniGames);
        chkMiniGames.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chkMiniGames.isChecked())
                    chkMiniGames.setText("Enabled");
                else
                    chkMiniGames.setText("Disabled");
            }
        });

        // Each checkbox's label and checked state come from the stored switch before the dialog is
        // shown.
        if (nMiniGames == 1)
            chkMiniGames.setText("Enabled");
        else
            chkMiniGames.setText("Disabled");
        chkMiniGames.setChecked(nMiniGames == 1);


        final CheckBox chkGift = dialog.findViewById(R.id.checkboxGift);
        chkGift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chkGift.isChecked())
                    chkGift.setText("Enabled");
                else
                    chkGift.setText("Disabled");
            }
        });

        if (nGiftNotification == 1)
            chkGift.setText("Enabled");
        else
            chkGift.setText("Disabled");
        chkGift.setChecked(nGiftNotification == 1);


        final RadioGroup themegrp = dialog.findViewById(R.id.gameThemes);

        chkSound.setChecked(bSound);
        if (bSound) {
            chkSound.setText("Enabled");
        } else {
            chkSound.setText("Disabled");
        }

        final RadioGroup soundgrp = dialog.findViewById(R.id.spinsound);

        // Only theme 0 or 1 and spin sound 0 or 1 preselect a button; other values leave the group
        // unchecked.
        if (nTheme == 0) {
            RadioButton bt = dialog.findViewById(R.id.theme1);
            bt.setChecked(true);
        } else if (nTheme == 1) {
            RadioButton bt = dialog.findViewById(R.id.theme2);
            bt.setChecked(true);
        }

        if (nSpinSound == 0) {
            RadioButton bt = dialog.findViewById(R.id.sound1);
            bt.setChecked(true);
        } else if (nSpinSound == 1) {
            RadioButton bt = dialog.findViewById(R.id.sound2);
            bt.setChecked(true);
        }


        final CheckBox chkRank = dialog.findViewById(R.id.checkboxRank);
        chkRank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chkRank.isChecked())
                    chkRank.setText("Enabled");
                else
                    chkRank.setText("Disabled");
            }
        });

        if (nRankNotification == 1)
            chkRank.setText("Enabled");
        else
            chkRank.setText("Disabled");
        chkRank.setChecked(nRankNotification == 1);

        Button btEditProfile = dialog.findViewById(R.id.butManageProfile);
        btEditProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                LoginForm.showLoginForm((Activity) mContext);
            }
        });

        Button btResetSlot = dialog.findViewById(R.id.butResetSlot);
        btResetSlot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Asks before resetting; Yes sets credits to 500 and games to 0, refreshes the
                // displays and saves them.
                new AlertDialog.Builder(mContext)
                        .setTitle("Slot Machine")
                        .setCancelable(false)
                        .setMessage("This will reset the games played to 0 and credits to default value 500, do you want to reset ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {

                                nCredits = 500;
                                nGamesPlayed = 0;
                                butCred.setText(nCredits + "");
                                butGames.setText(nGamesPlayed + "");
                                butWinpaid.setText(nGamesPlayed + "");
                                UpdateScore();
                                arg0.dismiss();
                            }
                        })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                        arg0.dismiss();
                                    }
                                }).show();

            }
        });

        Button btApply = dialog.findViewById(R.id.butApply);
        btApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sound is kept in the field here and reaches storage through oScore at the next
                // save, unlike the settings written to usageDB below.
                bSound = chkSound.isChecked();
                int nid = themegrp.getCheckedRadioButtonId();
                RadioButton bt = dialog.findViewById(nid);

                if (bt != null) {
                    // Each radio button's tag carries its numeric value, which is both parsed into
                    // the field and stored.
                    nTheme = Integer.parseInt(bt.getTag().toString());
                    usageDB.updateValue("theme", bt.getTag().toString());
                }

                nid = soundgrp.getCheckedRadioButtonId();
                RadioButton bt1 = dialog.findViewById(nid);
                if (bt1 != null) {
                    nSpinSound = Integer.parseInt(bt1.getTag().toString());
                    usageDB.updateValue("spinsound", bt1.getTag().toString());
                }

                if (chkMiniGames.isChecked())
                    nMiniGames = 1;
                else
                    nMiniGames = 0;

                usageDB.updateValue("minigames", "" + nMiniGames);

                if (chkRank.isChecked())
                    nRankNotification = 1;
                else
                    nRankNotification = 0;

                if (chkGift.isChecked())
                    nGiftNotification = 1;
                else
                    nGiftNotification = 0;


                // The gift and rank switches are saved as "1" or "0".
                usageDB.updateValue("giftnotification", "" + nGiftNotification);
                usageDB.updateValue("ranknotification", "" + nRankNotification);

                dialog.dismiss();

            }
        });

        Button btClose = dialog.findViewById(R.id.butCancel);
        btClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }


    /**
     * Takes a credit total as text and drops any fractional part before saving, so "1500.0"
     * becomes 1500.
     */
    @Override
    public void updateScore(String scr) {

        int np = scr.indexOf(".");

        long lscr = Long.parseLong(np > -1 ? scr.substring(0, np) : scr);
        updatescoreDB(lscr);

    }

    /**
     * Saves lscr as the new credit total with the current bet, sound and game count, then
     * refreshes the credit, bet and games displays.
     */
    private void updatescoreDB(long lscr) {
        oScore.setSound(bSound);
        oScore.setAmount(lscr);
        oScore.setBet(bet_ratio);
        oScore.setGames(nGamesPlayed);
        oScore.updateScore();
        nCredits = lscr;
        butCred.setText(nCredits + "");
        betGraph.setText(bet_ratio + "");
        butGames.setText(nGamesPlayed + "");
    }

    public void initMiniGameScore() {

    }

    public void updateMiniGameScore() {


    }

    /**
     * Turns mini games off in memory only; the stored "minigames" value is not changed here.
     */
    public void MiniGamesDisabled() {
        nMiniGames = 0;
    }

    /**
     * After a restore has filled the fields, saves them and publishes the credits for the
     * leaderboard. Returns false if saving throws.
     */
    @Override
    public boolean dataReceived() {
        boolean bRet = false;
        try {
            updatescoreDB(nCredits);
            bRet = true;
            scoreMain.gameScore = nCredits + "";
        } catch (Exception ex) {
        }
        return bRet;
    }

    /**
     * Clears the parser's text buffer when one of the four restored tags opens, so each end tag
     * reads only its own text.
     */
    @Override
    public void xmlStartElement(TiddaService1.ParseDataSet parseDataSet, String namespaceURI,
                                String localName, String qName, Attributes atts) {

        if (localName.equals("gamecount") || localName.equals("sound") || localName.equals("score")
                || localName.equals("bet")) {
            parseDataSet.resetsllExtractedString();
        }
    }

    @Override
    public void xmlEndElement(TiddaService1.ParseDataSet parseDataSet, String namespaceURI,
                              String localName, String qName) {

        // gamecount, bet and score arrive Base64-encoded and are decoded then parsed; a value that
        // fails either step is skipped and the field keeps its old value.
        if (localName.equals("gamecount")) {
            try {
                String gm = parseDataSet.getsllExtractedString();
                String gm1 = new String(Base64.decode(gm));
                nGamesPlayed = Long.parseLong(gm1);
            } catch (Exception ex) {
            }

        } else if (localName.equals("bet")) {
            try {
                String gm = parseDataSet.getsllExtractedString();
                String gm1 = new String(Base64.decode(gm));
                bet_ratio = Integer.parseInt(gm1);
            } catch (Exception ex) {
            }

        } else if (localName.equals("sound")) {
            // Sound arrives as plain text; "1" turns it on and anything else turns it off.
            if (parseDataSet.getsllExtractedString().compareTo("1") == 0)
                bSound = true;
            else
                bSound = false;
        } else if (localName.equals("score")) {
            try {
                String gm = parseDataSet.getsllExtractedString();
                String gm1 = new String(Base64.decode(gm));
                nCredits = Long.parseLong(gm1);
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Adds the coin amount when op is 1 and subtracts it for any other op, then saves and
     * redisplays the new total.
     */
    @Override
    public void updateCoins(String coins, short op) {
        if (op == 1)
            nCredits += Integer.parseInt(coins);
        else
            nCredits -= Integer.parseInt(coins);

        updatescoreDB(nCredits);
    }

    /**
     * Restores state from a backup with the keys written by getBackupJson. Keys are read in order,
     * so if one is missing or has the wrong type, the fields read before it keep their new values
     * and the rest stay unchanged.
     */
    @Override
    public void restoreJson(JSONObject json) {
        if (json != null) {

            try {

                nCredits = json.getLong("score");
                nGamesPlayed = json.getLong("gamecount");
                bet_ratio = json.getInt("bet");

                if (json.getString("sound").compareTo("1") == 0)
                    bSound = true;
                else
                    bSound = false;


            } catch (Exception ex) {

            }
        }
    }

    @Override
    public JSONObject getBackupJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("score", nCredits);
            obj.put("gamecount", nGamesPlayed);
            if (bSound)
                obj.put("sound", "1");
            else
                obj.put("sound", "0");
            obj.put("bet", bet_ratio);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void rankUpdate(boolean bNotification, String strRank) {

    }

    /**
     * Shows the new rank in a bubble centred vertically on the GAMES display, half the screen wide
     * and twice the display's height.
     */
    @Override
    public void rankImproved(String strRank) {
        Paint p = new Paint();
        p.setTextSize(25);

        ScoreBubbleGraphics oGr = new ScoreBubbleGraphics(width / 4, butGames.position.centerY(),
                width / 2, butGames.position.height() * 2, p);
        oGr.showTextBubble(strRank, width / 2 / 3, butGames.position.top);
    }

}
