/*
 * Runs a street soccer game as a set of numbered screens: menus, a friendly mode, an eight-team
 * league of 56 fixtures, a challenge against successive opponents, and a ten-unit match on an
 * isometric pitch. Nearly all state is static, so onKey, onUpdate and onPaint talk to each other
 * only through these fields. A match frame in onUpdate runs timers, unit behaviour via
 * updateEntity, ball flight set up by launchBall, pickups and tricks, then updateLayout rebuilds
 * camera, clock, sprite positions and draw order for onPaint. onLevelChanged prepares each screen
 * before it shows, and onRecord reads or writes the four saved records.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import platform.DisplayHelper;

/**
 * Every field is static, so the LibGame callbacks on this instance and the static helpers all work
 * on one shared match and one set of menu values; the constructor only registers the instance with
 * DisplayHelper.
 */
public final class Game extends LibGame {

    /**
     * Colours are packed once with packRgb. Team kits, menu frames, the highlight bar's end colour
     * and the pitch ground all read from this set, so a change here recolours every screen that
     * uses the constant.
     */
    public static final int COLOR_MID_GRAY = LibGame.packRgb(72, 72, 72);
    public static final int COLOR_GRAY = LibGame.packRgb(125, 125, 125);
    public static final int COLOR_DARK_GRAY = LibGame.packRgb(35, 35, 35);
    public static final int COLOR_GREEN = LibGame.packRgb(0, 255, 128);
    public static final int COLOR_CHARCOAL = LibGame.packRgb(40, 40, 40);
    public static final int COLOR_LAVENDER = LibGame.packRgb(207, 210, 244);
    public static final int COLOR_INDIGO = LibGame.packRgb(53, 60, 116);
    public static final int COLOR_NAVY = LibGame.packRgb(34, 51, 85);
    public static final int COLOR_PALE = LibGame.packRgb(180, 214, 222);
    public static final int COLOR_ORANGE = LibGame.packRgb(255, 156, 36);
    public static final int COLOR_YELLOW = LibGame.packRgb(255, 249, 31);
    public static final int COLOR_BLUE = LibGame.packRgb(90, 94, 241);
    public static final int COLOR_RED = LibGame.packRgb(197, 30, 30);
    public static final int COLOR_SKYBLUE = LibGame.packRgb(133, 187, 221);
    /**
     * Remaining match time as text, rebuilt by updateTimeText from the clock fields and drawn at
     * the top-left of the view during a match.
     */
    public static String clockText;
    /**
     * Per unit, the millisecond time its current turn began; updateRotation allows one 45-degree
     * step every 64 ms after it, and setupKickoff sets it to -1 for every unit.
     */
    public static long[][] rotationStartTimes = new long[10][1];
    /**
     * Time of the first fire press of a kick; a release or second press within 300 ms of it
     * decides between shot, pass and lob.
     */
    public static long kickPressTime;
    /**
     * Time of the first fire press while defending, used the same way for the double-press player
     * change in handleMatchKeyPress and handleKeyRelease.
     */
    public static long switchPressTime;
    /**
     * Moment the clock started, pushed forward by each pause; -1 tells updateTimeText to start it
     * on its next call.
     */
    public static long clockStartTime;
    /**
     * Moment stopTimer paused the clock, or -1 while it runs; updateTimeText consumes it and
     * resets it to -1.
     */
    public static long clockPauseTime;
    /**
     * Row of each entry on the load screen 8 (current game, saved challenge, saved league),
     * recomputed on every paint; -1 hides the entry, and onKey compares cursorIndex with these
     * rows to pick the action.
     */
    public static int currentGameRow = -1;
    public static int savedChallengeRow = -1;
    public static int savedLeagueRow = -1;
    /**
     * Per unit: [0] is true while the sprite lies inside the view, as updateLayout decides; [1]
     * marks a timed movement state such as a tackle, slide or knock-down, during which
     * updateEntity is not called and speed only drains.
     */
    public static boolean[][] unitFlags = new boolean[10][2];
    /**
     * Indexed by roster id 0 to 5 of the human side. disableUnit sets it, and the bench recovery
     * in onUpdate clears it once health is full again.
     */
    public static boolean[] ownPlayerInjured = new boolean[6];
    /**
     * Indexed by the opponent's outfield position 0 to 3; all four are cleared whenever a keeper
     * holds the ball during a time-out.
     */
    public static boolean[] opponentSlotInjured = new boolean[4];
    /**
     * Direction in which sweepX moves across the goal mouth; flipped whenever sweepX leaves
     * 2360..3480.
     */
    public static boolean sweepXIncreasing = false;
    /**
     * Settings flag kept in record 0; disableUnit marks injuries only while it is true. onInit
     * replaces this initial true with false before the record is read.
     */
    public static boolean injuriesEnabled = true;
    public static boolean highlightPulseGrowing = true;
    /**
     * True when the human plays side 0 (units 0 to 4). It decides which half of the unit range
     * maps through activeSlots, which unit is controlled at kick-off, and which side's style the
     * team screen edits.
     */
    public static boolean isLeftTeam = true;
    /**
     * True while a match frame is painted, false for menu frames; drawPlayer draws the ball next
     * to its holder only when it is true.
     */
    public static boolean paintingMatch;
    /**
     * Direction flag of the keeper dive; drawPlayer also reads it to choose the mirrored small
     * sprite and its colour patch.
     */
    public static boolean diveXIncreasing;
    /**
     * Stops match simulation and the clock. stopTimer sets it, and on the match screen any key
     * press clears it.
     */
    public static boolean matchPaused = false;
    /**
     * Set by onHide and onShow. While it is true onUpdate returns at once and onKey only looks for
     * the key that closes it.
     */
    public static boolean dialogOpen = false;
    public static boolean aboutFirstPage = true;
    /**
     * Team of the running challenge or league, or -1 when none; saved in records 1 and 2. In the
     * league it also chooses which fixture table getFixtureTeam reads, so it must not change while
     * a league is in progress.
     */
    public static int campaignTeam = -1;
    /**
     * Challenge: the current opponent's team index, counted down from 7 and skipping campaignTeam.
     * League: number of matches played plus one.
     */
    public static int campaignProgress = 1;
    /**
     * Double-press state for the player change: 0 idle, 3 after the first press, 4 after a quick
     * release; only state 4 and a second press within 300 ms switch players.
     */
    public static int switchPressState;
    /**
     * Frame counter of the knocked-down particle effect; drawPlayer advances it each paint while
     * play runs and resets it after its last two-paint step.
     */
    public static int animFrame = 0;
    /**
     * Camera position kept while a menu covers the match and put back when play resumes;
     * setupKickoff also sets it to the kick-off view.
     */
    public static int savedCameraX;
    public static int savedCameraY;
    /**
     * Vertical step between menu rows, set in onPaint before the screen text is drawn, so the text
     * switch must run after that assignment.
     */
    public static int menuRowHeight;
    /**
     * Team whose name the end screens 70 and 74 show; set when a challenge or league finishes.
     */
    public static int endScreenTeam;
    /**
     * Final 1-based place of campaignTeam, set when the league runs out of matches; 1 selects the
     * winner text on screen 74.
     */
    public static int leagueFinalRank;
    /**
     * Extra length of the highlight bar, added to 80 pixels; swings up and down by 5 per painted
     * frame.
     */
    public static int highlightPulse;
    /**
     * Size of the menu frame that grows on each paint by a tenth of the screen width; onKey
     * ignores menu keys until it exceeds the screen size.
     */
    public static int menuFrameSize;
    /**
     * Frames of goal celebration left before setupKickoff; checkGoal sets 10 and onUpdate counts
     * it down on lastShooter's turn.
     */
    public static int goalCountdown;
    /**
     * Point where the current kick's straight path meets the pitch edge, set by launchBall;
     * updateEntity makes a keeper dive when a shot's point lies on its own goal line.
     */
    public static int kickEdgeX;
    public static int kickEdgeY;
    /**
     * Menu transition: -1 none, 2 close then reopen, 1 close only, 0 opening; onPaint advances it
     * frame by frame.
     */
    public static int transitionState;
    /**
     * Scratch value shared by several screens: the outgoing level during a transition, the chosen
     * position on the team screens, the first help line on 106, the saved challenge team on 8, the
     * day on 36.
     */
    public static int menuValue;
    /**
     * Saved league team on the load screen 8; on the team screens 11 and 37 it instead holds a
     * value between 1 and 2 that the arrow keys move.
     */
    public static int savedLeagueTeam;
    /**
     * Selected menu row; on the match screen it counts progress through a six-key sequence
     * instead.
     */
    public static int cursorIndex;
    /**
     * Progress read from records 1 and 2 for the load screen summaries; the challenge value is
     * turned into a day count when painted.
     */
    public static int savedChallengeProgress;
    public static int savedLeagueProgress;
    /**
     * Number of selectable rows on the current menu; the generic up and down handling clamps
     * cursorIndex to 0..buttonCount-1.
     */
    public static int buttonCount;
    /**
     * Trick state: the variant 0 to 3 while a trick plays, -1 when idle. startTrick sets it and
     * cancelTrick clears it.
     */
    public static int trickVariant;
    /**
     * Target's position at trick setup; every key frame places the performer and the ball relative
     * to this point.
     */
    public static int trickAnchorX;
    public static int trickAnchorY;
    /**
     * Trick step: -2 setup, -1 approach, 0 to 10 key frames; updateTrick advances it once per
     * match frame.
     */
    public static int trickFrame;
    public static int trickPerformer;
    public static int trickTarget;
    /**
     * Facing from performer to target at setup; every key-frame angle is an offset added to it.
     */
    public static int trickAngle;
    /**
     * Frames until a new trick target may be searched; set to 10 after a trick and counted down to
     * -1 in onUpdate.
     */
    public static int trickCooldown = -1;
    /**
     * Frames left before trickStarHolder loses the star; counted down only while no trick runs.
     */
    public static int trickStarTimer = -1;
    /**
     * Roster id of the human player who holds the trick star, or -1; updateTrick lets the
     * controlled side search for targets only for this player.
     */
    public static int trickStarHolder = -1;
    /**
     * Kit colours of side 0 and side 1, chosen by setTeams; side 1 switches to its alternate
     * colour when both match.
     */
    public static int[] teamColors = new int[2];
    /**
     * Mode chosen from the new-game menu: 29 friendly, 30 league, 31 challenge. The same number is
     * the label index of the mode's name, so screens print labelFor(modeScreen) as a title.
     */
    public static int modeScreen;
    /**
     * Screen that back returns to from the team screens 11 and 37.
     */
    public static int teamReturnLevel;
    /**
     * Pitch zone of the ball, 0 to 11, recomputed each unpaused match frame; 3 and 9 come only
     * from setupKickoff and mark a kick-off.
     */
    public static int ballZone;
    /**
     * Team index 0 to 7 playing on side 0 and on side 1.
     */
    public static int[] sideTeams = new int[2];
    /**
     * For each of six positions, the roster id of the human side's player there. Positions 0 to 3
     * play as units 1 to 4 or 6 to 9; positions 4 and 5 are the bench, whose players recover
     * health during the match.
     */
    public static int[] activeSlots;
    /**
     * Lineup the team screen will apply at the next time-out; level 56 swaps it with activeSlots
     * and onUpdate copies it over at a keeper time-out.
     */
    public static int[] pendingLineup;
    /**
     * Health per roster id, full at 8192. An injury in disableUnit sets 256, and a benched player
     * regains 12 per frame.
     */
    public static int[] playerHealth;
    /**
     * Goals of side 0 and side 1 in the current match.
     */
    public static int[] matchScore;
    /**
     * Per team: points, goals scored, wins, draws, losses, and rank (0 is first).
     */
    public static int[][] leagueTable;
    /**
     * Home and away goals per fixture, in the order of the fixture table; -1 marks an unplayed
     * fixture.
     */
    public static int[][] leagueResults;
    /**
     * Style per side: 0 attack, 1 neutral, 2 defence. It selects the formation tables and the
     * block of pass weights in updateEntity.
     */
    public static int[] teamStyles;
    /**
     * Paint order of units 0 to 9 plus the value 10, which stands for the ball; sortDrawOrder
     * keeps it sorted by depth.
     */
    public static int[] drawOrder;
    /**
     * Per unit 20 columns: 0 action state, 1 formation slot, 2 and 3 sprite position, 4 facing, 5
     * turn target, 6 and 7 off-screen marker, 8 and 9 world position, 10 height, 11 speed, 12 top
     * speed, 13 walk phase, 14 turn steps, 15 lockout, 16 and 17 move target, 19 trick-star meter.
     */
    public static int[][] unitStats;
    /**
     * Shot aim point along the goal line. It sweeps back and forth while the ball is held, and
     * launchBall kind 3 aims at it, so the aim depends on timing.
     */
    public static int sweepX;
    /**
     * Frames before an AI ball holder makes its next weighted decision in updateEntity.
     */
    public static int kickTimer;
    /**
     * -1 during play; after a goal, the matchScore index that scored, until setupKickoff restores
     * -1.
     */
    public static int scoringSide;
    /**
     * 0 no kick, 1 ball in flight, 2 to 5 a kick being armed by fire presses and releases.
     */
    public static int kickPhase;
    /**
     * Kind passed to the last launchBall call while a match runs; menu screens reuse it as an
     * animation counter.
     */
    public static int animCounter;
    /**
     * Unit holding the ball, or -1 when loose.
     */
    public static int ballHolder;
    /**
     * Unit that made the current kick; it may not collect the ball or take input until the kick
     * ends.
     */
    public static int lastKicker;
    /**
     * Unit meant to receive the current pass, or -1.
     */
    public static int passReceiver;
    /**
     * Unit the human controls; selectUnit only ever moves it to an outfield unit on the same side.
     */
    public static int controlledUnit;
    /**
     * Unit credited with the last shot; after a goal the camera and the celebration gather around
     * it.
     */
    public static int lastShooter;
    /**
     * Keeper dive: angle, per-frame step loss, arc factor, current step, dive length, distance so
     * far, and the diving unit (-1 when none).
     */
    public static int diveAngle;
    public static int diveDecay;
    public static int diveArcFactor;
    public static int diveStep;
    public static int diveLength;
    public static int diveDistance;
    public static int divingKeeper;
    /**
     * Ball flight: step size this frame, target range, distance flown, rounding leftover, arc
     * factor, per-frame speed loss, launch angle (-1 keeps the ball on the ground), heading and
     * the aim for the next kick.
     */
    public static int ballSpeed;
    public static int kickRange;
    public static int flightDistance;
    public static int rangeRemainder;
    public static int arcFactor;
    public static int speedDecay;
    public static int launchAngle;
    public static int ballHeading;
    public static int aimAngle;
    /**
     * World position of the ball; on the map screen 2 the same fields hold the plane's position in
     * sixteenths of a pixel.
     */
    public static int ballX;
    public static int ballY;
    /**
     * Ball height in pixels; menu transitions reuse it as the number of black rings drawn.
     */
    public static int ballHeight;
    /**
     * Screen position of the ball icon, set by updateLayout and overwritten by drawPlayer for a
     * diving keeper.
     */
    public static int ballScreenX;
    public static int ballScreenY;
    /**
     * Goal banner slide position and its hold counter; setupKickoff resets both before each
     * kick-off.
     */
    public static int bannerX;
    public static int bannerHoldTicks;
    /**
     * Speed every unit starts from; outfield players add their speed rating in resetMatch, and
     * several walk-phase steps use it too.
     */
    public static int baseSpeed;
    /**
     * True while the camera is catching up on that axis; it starts moving past an eighth of the
     * screen and stops within a thirty-second.
     */
    public static boolean cameraMovingX;
    public static boolean cameraMovingY;

    static {
        // activeSlots and pendingLineup both start as 0..5, the same identity order that setTeams
        // restores.
        int[] slots = new int[6];
        slots[1] = 1;
        slots[2] = 2;
        slots[3] = 3;
        slots[4] = 4;
        slots[5] = 5;
        activeSlots = slots;
        int[] order = new int[6];
        order[1] = 1;
        order[2] = 2;
        order[3] = 3;
        order[4] = 4;
        order[5] = 5;
        pendingLineup = order;
        // These sizes fix the limits the rest of the code assumes: 6 roster ids, 8 teams, 56
        // fixtures, and 10 units plus the ball in drawOrder.
        playerHealth = new int[6];
        matchScore = new int[2];
        leagueTable = new int[8][6];
        leagueResults = new int[56][2];
        teamStyles = new int[2];
        drawOrder = new int[11];
        unitStats = new int[10][20];
        // Shot aim starts at the centre of the goal width.
        sweepX = 2920;
        baseSpeed = 40;
        cameraMovingX = false;
        cameraMovingY = false;
    }

    /**
     * Builds the whole label array on every call and returns one entry, so an index past its end
     * throws; negative indexes give a single space. Team names start at 170 and city names at 178,
     * both in team order, and the help text fills 107 to 169.
     */
    public final String labelFor(int index) {
        if (index < 0) {
            return " ";
        }
        return (new String[]{"Loading", "PRESS ANY KEY", "Next", "Back", "Select", "Start", "Pause", "Resume", "Load game", "New game", "Options", "Change", "on", "off", "About", "Street Soccer", "World Tour", "Version", "\u00a92006", "studio.example", "Support:", "support@", "studio.example", "Exit", "Are you sure", "you want to", "exit ?", "Yes", "No", "Friendly", "Street League", "World Challenge", "Select your team", "Select opponent", "Next match", "Table", "Fixtures", "Your Team", "Style", "attack", "neutral", "defence", "Start match", "Quit match", "Replay", "GAME OVER", "You won", "You lose", "Draw", "Menu", "Health", "Speed", "Shoot", "Tackle", "Tricks", "Sound", "The change", "will take", "place during", "the next", "time-out...", "Team players", "and formation", "updated.", "Delete saved", "W.Challenge", "data ?", "Delete saved", "Street League", "data ?", "Congratulations", "successfully", "completed the", "World Challenge", "Street League", "completed.", "finished", "Congratulations", "won the", "Street League", "Challenge the", "7 best teams", "around the", "world...", "Get the maximum", "of points in", "this hot Street", "League !!!", "Team", "P", "G", "W", "D", "L", "Points Goals", "Won Draw Lost", "Continue", "Day", "Injury", "Volume", "S.League", "W.Challenge", "Resume", "Current Game", "W.Challenge", "Load League", "Help", "-Controls-", "Move:", " 1-9 or arrows", "Action:", " 5 or fire key", "Change player:", " double 5 or 0", " ", "-Attack-", "Shoot: hold 5", "Pass: press 5", "Lob: double 5", "Trick: press 5", "Precision pass:", " 'arrow' then 5", " ", "-Defence-", "Tackle: press 5", "Change player:", " double 5 or 0", " ", "-Tricks-", "When you see a", "star on top of", "your player", "press 5, to", "execute a hot", "street trick.", " ", "-Injury-", "If a player is", "hurt, you need", "to change him", "on the 'Your", "Team' menu.", "While he is", "waiting on the", "bench, he will", "slowly recover", "his health.", " ", "-Goal Keeper-", "During a", "kick-off, you", "can do a lob", "to quickly", "counter the", "opponent.", " ", "-The Players-", "Each team has", "6 players, who", "can be chosen", "according to", "their attributes", " ", "1.healthy/hurt", "2.maximum speed", "3.shoot power &", "pass precision", "4.tackle ability", "5.chance to get", "the trick star", "Holland", "England", "Argentina", "France", "Brazil", "Germany", "Japan", "Italy", "Amsterdam", "London", "Santa Fe", "Marseille", "Sao Paulo", "Munich", "Tokyo", "Rome"})[index];
    }

    /**
     * Teams 0 to 6 have their own six names and every other value uses the last list. num must be
     * a roster id 0 to 5, not a unit index.
     */
    public static final void drawPlayerName(int team, int num, int x, int y) {
        String name;
        if (team == 0) {
            name = (new String[]{"D.Kampen", "M.Kruize", "D.Medema", "T.Noppers", "A.Schilder", "C.Fokkens"})[num];
        } else if (team == 1) {
            name = (new String[]{"T.Forrester", "J.Newton", "A.Heart", "H.Josh", "G.Jenkins", "P.Solter"})[num];
        } else if (team == 2) {
            name = (new String[]{"F.Bassi", "L.Garcia", "R.Rodriguez", "S.Perez", "P.Soza", "E.Fernandez"})[num];
        } else if (team == 3) {
            name = (new String[]{"S.Follet", "A.Coste", "P.Bellec", "S.Durier", "L.Tartare", "J.Bataille"})[num];
        } else if (team == 4) {
            name = (new String[]{"R.Funari", "F.Gomez", "S.Mendes", "J.Amaya", "T.Penteado", "C.Gambini"})[num];
        } else if (team == 5) {
            name = (new String[]{"K.Otte", "G.Ragg", "H.Schuller", "M.Telke", "G.Brockers", "A.Zeger"})[num];
        } else if (team == 6) {
            name = (new String[]{"K.Watanabe", "A.Kirino", "T.Nakama", "M.Miyagi", "Y.Kinasato", "R.Minakawa"})[num];
        } else {
            name = (new String[]{"R.Bondi", "M.Ronco", "V.Marenzi", "P.Garibotti", "G.Mattia", "C.Ferrucci"})[num];
        }
        LibGame.drawText(name, x, y);
    }

    /**
     * X of each team's city on the world map image, in pixels; teamIndex must be 0 to 7.
     */
    public static final int getCityMapX(int teamIndex) {
        return (new int[]{60, 57, 29, 59, 36, 63, 117, 64})[teamIndex];
    }

    /**
     * Adds 17 because drawWorldMap draws the map image 17 pixels down, below the header band.
     */
    public static final int getCityMapY(int teamIndex) {
        return (new int[]{16, 13, 63, 19, 53, 15, 23, 22})[teamIndex] + 17;
    }

    /**
     * Teams 3, 6 and 7 share one colour, which is why setTeams may need the alternate kit.
     */
    public static final int getTeamColor(int team) {
        return (new int[]{COLOR_ORANGE, COLOR_RED, COLOR_SKYBLUE, COLOR_BLUE, COLOR_YELLOW, COLOR_PALE, COLOR_BLUE, COLOR_BLUE})[team];
    }

    // Fallback kit colour used when both teams would wear the same one
    public static final int getTeamAltColor(int teamIndex) {
        return (new int[]{COLOR_PALE, COLOR_PALE, COLOR_PALE, COLOR_PALE, COLOR_BLUE, COLOR_BLUE, COLOR_PALE, COLOR_PALE})[teamIndex];
    }

    /**
     * Besides picking kits, this restores the default lineup, full health, clears every injury
     * mark and sets both styles to neutral (1), so any call also drops team-screen changes.
     * Example: teams 3 and 6 both give COLOR_BLUE, so side 1 wears COLOR_PALE.
     */
    public static final void setTeams(int leftTeam, int rightTeam) {
        teamColors[0] = getTeamColor(leftTeam);
        teamColors[1] = getTeamColor(rightTeam);
        if (teamColors[0] == teamColors[1]) {
            teamColors[1] = getTeamAltColor(rightTeam);
        }
        sideTeams[0] = leftTeam;
        sideTeams[1] = rightTeam;
        for (int i = 0; i < 6; i++) {
            activeSlots[i] = i;
            pendingLineup[i] = i;
            playerHealth[i] = 8192;
            ownPlayerInjured[i] = false;
            if (i < 4) {
                opponentSlotInjured[i] = false;
            }
        }
        teamStyles[0] = 1;
        teamStyles[1] = 1;
    }

    /**
     * Attributes are 0 speed, 1 shooting, 2 tackling and 3 trick chance, the order the team screen
     * lists them after health. On screens 37 and 11 num is a roster id of the human side;
     * elsewhere it is a unit index, mapped through activeSlots for the human side and used as the
     * position for the other. Example: attribute 0, team 2, column 0 gives 60 - 4 = 56.
     */
    public static final int getPlayerRating(int attribute, int num) {
        int team;
        int column;
        if (LibGame.currentLevel == 37 || LibGame.currentLevel == 11) {
            team = sideTeams[isLeftTeam ? 0 : 1];
            column = num;
        } else {
            boolean left = isLeftSide(num);
            team = sideTeams[left ? 0 : 1];
            // Units 1 to 4 and 6 to 9 give positions 0 to 3; keeper units 0 and 5 give -1, so
            // callers pass outfield units here.
            int slot = num - 1 - (left ? 0 : 5);
            column = isLeftTeam && left || !isLeftTeam && !left ? activeSlots[slot] : slot;
        }
        if (team == 0 && num == 0) {
            return 64;
        }
        int rawValue = ((new int[][][]{{{62, 62, 48, 42, 44, 34}, {62, 54, 58, 54, 34, 34}, {60, 54, 58, 56, 44, 24}, {58, 54, 54, 44, 34, 28}, {56, 54, 50, 44, 34, 24}, {54, 48, 44, 34, 26, 24}, {52, 44, 40, 34, 28, 20}, {50, 40, 34, 34, 24, 14}}, {{60, 60, 54, 48, 44, 34}, {60, 58, 46, 46, 44, 38}, {58, 54, 44, 48, 34, 34}, {52, 50, 44, 44, 34, 34}, {54, 54, 54, 50, 44, 48}, {50, 46, 48, 44, 42, 22}, {50, 48, 44, 40, 24, 28}, {48, 44, 34, 30, 28, 24}}, {{60, 58, 44, 56, 24, 34}, {58, 56, 54, 50, 44, 44}, {60, 60, 50, 48, 44, 40}, {56, 50, 46, 42, 34, 36}, {54, 50, 42, 44, 34, 26}, {52, 50, 48, 38, 34, 30}, {52, 48, 44, 34, 28, 24}, {54, 44, 44, 34, 22, 20}}, {{62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}}})[attribute][team][column]);
        // Each team index costs 2 points from the table value, with a floor of 2.
        return Math.max(2, rawValue - team * 2);
    }

    /**
     * True as soon as any of the six active slots differs from the order saved in pendingLineup.
     */
    public static final boolean hasFormationChanged() {
        for (int i = 0; i < 6; i++) {
            if (activeSlots[i] != pendingLineup[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the formation slot, 1 to 4, whose unit should go for the ball in the current
     * ballZone. onUpdate moves that slot to the unit nearest the ball, and updateEntity makes it
     * press. Example: style 1, zone 3, side 0 gives 4.
     */
    public static final int getFormationSlot(boolean left) {
        int side = left ? 0 : 1;
        switch (teamStyles[side]) {
            case 0:
                // ballZone must be 0 to 11, or the lookup throws.
                return (new int[][]{{1, 1, 1, 4, 2, 2, 4, 1, 1, 4, 3, 3}, {4, 3, 3, 4, 1, 1, 1, 2, 2, 4, 1, 1}})[side][ballZone];
            case 1:
                return (new int[][]{{1, 1, 2, 4, 4, 4, 4, 1, 3, 4, 4, 4}, {4, 4, 4, 4, 3, 1, 1, 4, 4, 4, 2, 1}})[side][ballZone];
            default:
                return (new int[][]{{1, 2, 4, 4, 4, 4, 4, 3, 4, 4, 4, 4}, {4, 4, 4, 4, 4, 3, 1, 4, 4, 4, 4, 2}})[side][ballZone];
        }
    }

    /**
     * Same lookup with the live ballZone as the zone.
     */
    public static final int getCurrentFormationPosition(boolean left, boolean horizontal, int slot) {
        return getFormationPosition(left, horizontal, slot, ballZone);
    }

  /**
   * Returns a position offset from the lookup tables below, with 5840 as the horizontal span and
   * 8640 as the vertical one. teamStyles needs an entry for index 1 whenever left is false.
   */
  public static final int getFormationPosition(boolean left, boolean horizontal, int unit, int zone)
  {
    int side = left ? 0 : 1;
    int slot = unit;
    // Units 5 to 9 reuse the slots of 0 to 4. Each table has only five groups of four, so any
    // unit outside 0 to 9 indexes past the array.
    if(slot > 4)
      slot -= 5;
    // Each slot owns four entries, so slot 2 starts at index 8.
    int[] fractions = null; int idx = slot << 2;
    // the right side sees the mirrored zone
    if(side > 0)
    {
      // The mapping pairs 0 with 6 and k with 12-k for 1 to 5, so applying it twice restores the
      // zone.
      switch(zone)
      {
      case 0: zone = 6; break;
      case 1: zone = 11; break;
      case 2: zone = 10; break;
      case 3: zone = 9; break;
      case 4: zone = 8; break;
      case 5: zone = 7; break;
      case 6: zone = 0; break;
      case 7: zone = 5; break;
      case 8: zone = 4; break;
      case 9: zone = 3; break;
      case 10: zone = 2; break;
      // Zone 11 and any unlisted value become 1 for the right side.
      default: zone = 1; break;
      }
    }

    // each table holds numerator/denominator pairs: x fraction, y fraction per slot
    if(teamStyles[side] == 0)
    {
      // Every case puts slot 0 at x one half and a y fraction of at most a quarter, which keeps
      // the keeper near its own end.
      switch(zone)
      {
      case 0: fractions = new int[] {1,2,1,64,1,2,5,64,1,4,3,8,3,4,3,8,1,2,3,4}; break;
      case 1: fractions = new int[] {1,2,1,32,1,4,1,8,1,8,1,2,3,4,1,4,1,2,3,4}; break;
      case 2: fractions = new int[] {1,2,1,16,1,4,3,8,1,8,5,8,3,4,1,2,1,2,3,4}; break;
      case 3: fractions = new int[] {1,2,1,16,1,2,1,4,3,8, 1,2,5,8,3, 8,1,2,1,2}; break;
      case 4: fractions = new int[] {1,2,1, 8,1,4,3,8,1,4,5,8,3,4,5,8,1,2,7,8}; break;
      case 5: fractions = new int[] {1,2,1, 4,1,8,3,8,1,4,7,8,7,8,5,8,3, 8,7,8}; break;
      case 6: fractions = new int[] {1,2,1, 4,1,2,3,8,1,4,7,8,3,4,7, 8,1, 2,11,12}; break;
      case 7: fractions = new int[] {1,2,1,32,3,4,1,8,1,4,1,4,7,8,1, 2,1, 2,3,4}; break;
      case 8: fractions = new int[] {1,2,1,16,3,4,3,8,1,4,1,2,7,8,5, 8,1, 2,3,4}; break;
      case 9: fractions = new int[] {1,2,1,16,1,2,1,4,3,8,5,16,5,8,5,16,1, 2,5,16}; break;
      case 10: fractions = new int[] {1,2,1,8,3,4,3,8,1,4,5,8,3,4,5,8,1,2,3,4};break;
      default: fractions = new int[] {1,2,1,4,7,8,3,8,1, 8,5,8,3,4,3,4,5, 8,3,4}; break;
      }
    }
    else if(teamStyles[side] == 1)
    {
      switch(zone)
      {
      case 0: fractions = new int[] {1,2,1,64,1,2,5,64,1,4,1,4,3,4,1,4,1,2,3,4}; break;
      case 1: fractions = new int[] {1,2,1,32,1,4,1,8,1,8,3,8,3,4,3,8,1,2,3,4}; break;
      case 2: fractions = new int[] {1,2,1,16,3,8,1,4,1,4,3,8,5,8,3,8,3,8,5,8}; break;
      case 3: fractions = new int[] {1,2,1,16,  1,2,1,4,  3,8,1,2,5,8,3, 8,  1,2, 1,2}; break;
      case 4: fractions = new int[] {1,2,1,16,1,2,1,4,1,8,3,8,5,8,5,8,1,4,5,8}; break;
      case 5: fractions = new int[] {1,2,1,8, 5,8,1,4,1,4,3,8,3,4,5,8,1,4,7,8}; break;
      case 6: fractions = new int[] {1,2,1,8,1,2,3,8,1,4,5,8,3,4,5,8,1,2,11,12}; break;
      case 7: fractions = new int[] {1,2,1,32,3,4,1,8,1,4,3,8,7,8,3,8,1,2,3,4}; break;
      case 8: fractions = new int[] {1,2,1,16, 5,8,1,4,3,8,3,8,3,4,3,8,5, 8,5,8}; break;
      case 9: fractions = new int[] {1,2,1,16,3,8,1,4,3,8,5,16,5,8,5,16,1,2,5,16}; break;
      case 10: fractions = new int[] {1,2,1,16,1,2,1,4,3,8,5,8,7,8,3,8,3,4,5,8}; break;
      default: fractions = new int[] {1,2,1,8,3,8,1,4,1,4,5,8,3, 4,3,8,3,4,3,4}; break;
      }
    }
    else
    {
      // Every teamStyles entry other than 0 and 1 uses this set.
      switch(zone)
      {
      case 0: fractions = new int[] {1,2,1,64,1,2,5,64,3, 8,1,8,5,8,1,8,1,2,1,2}; break;
      case 1: fractions = new int[] {1,2,1,32,1,2,1, 4,1, 4,1,8,5,8,1,8,1,2,1,2}; break;
      case 2: fractions = new int[] {1,2,1,32,1,2,3, 8,1, 4,1,4,5,8,1, 4,1,4,3,8}; break;
      case 3: fractions = new int[] {1,2,1,16, 1,2,1,4,1, 4,3,8, 3, 4,3, 8,1,2,1,2}; break;
      case 4: fractions = new int[] {1,2,1,16,1,2,1,2,1, 4,3,8, 5,8,3, 8, 1, 4,5,8}; break;
      case 5: fractions = new int[] {1,2,1,16,1,2,1,2, 1,4,3,8,5,8,1,2,1,4,7,8}; break;
      case 6: fractions = new int[] {1,2,1,16,1,2,1,2,1,4,1, 2,3, 4, 1, 2,1,2,11,12}; break;
      case 7: fractions = new int[] {1,2,1,32,1,2,1,4,3,8,1, 8,3,4,1, 8,1,2,1,2}; break;
      case 8: fractions = new int[] {1,2,1,32,1,2,3,8,3,8,1,4,3,4,1,4,3,4,3,8}; break;
      case 9: fractions = new int[] {1,2,1,16,3,8,5,16,1,4,5,16,3,4,5,16,1,2,5,16}; break;
      case 10: fractions = new int[] {1,2,1,16,1,2,1,2,3,8, 3,8,3,4, 3, 8,3,4,5,8}; break;
      default: fractions = new int[] {1,2,1,16,1,2,1,2,3, 8,1,2,3,4,3,8,3,4,3,4}; break;
      }
    }
    // Multiplying before the division keeps small fractions. For slot 1, zone 0, style 0,
    // horizontal gives 1*5840/2 = 2920, and vertical gives 5*8640/64 = 675.
    int offset = horizontal ? fractions[idx] * 5840 / fractions[idx+1] : fractions[idx+2] * 8640 / fractions[idx+3];
    // the right side's offset is mirrored across the field
    if(side > 0)
      offset = horizontal ? 5840-offset : 8640-offset;
    // Example: right side, style 0, slot 1, zone 0 is read as zone 6, whose vertical fraction 3/8
    // gives 3240, mirrored to 5400.
    return offset;
  }

    // Returns the entry at index from the table picked by userTeam; any userTeam past 6 uses the last table.
    public static final int getFixtureTeam(int userTeam, int index) {
        // A negative userTeam also falls through to the default table, not only values above 6.
        // Every call allocates and fills a fresh 112-entry array before reading one slot, so the
        // cost is the same whatever index is asked for.
        switch(userTeam) {
            // Each table lists 56 fixtures as home and away pairs at entries 2m and 2m+1; each
            // block of eight entries is one day of four matches, so 112 entries cover 14 days.
            // Example: table 0 starts 0,1,2,3,4,5,6,7, pairing 0-1, 2-3, 4-5 and 6-7 on day one.
            // Unassigned entries stay 0.
            case 0: {
                int[] table = new int[112];
                table[1] = 1;
                table[2] = 2;
                table[3] = 3;
                table[4] = 4;
                table[5] = 5;
                table[6] = 6;
                table[7] = 7;
                table[8] = 2;
                table[10] = 3;
                table[11] = 1;
                table[12] = 6;
                table[13] = 4;
                table[14] = 7;
                table[15] = 5;
                table[17] = 3;
                table[18] = 1;
                table[19] = 2;
                table[20] = 4;
                table[21] = 7;
                table[22] = 5;
                table[23] = 6;
                table[24] = 4;
                table[26] = 5;
                table[27] = 1;
                table[28] = 6;
                table[29] = 2;
                table[30] = 7;
                table[31] = 3;
                table[33] = 5;
                table[34] = 1;
                table[35] = 4;
                table[36] = 2;
                table[37] = 7;
                table[38] = 3;
                table[39] = 6;
                table[40] = 6;
                table[42] = 7;
                table[43] = 1;
                table[44] = 5;
                table[45] = 2;
                table[46] = 4;
                table[47] = 3;
                table[49] = 7;
                table[50] = 1;
                table[51] = 6;
                table[52] = 2;
                table[53] = 4;
                table[54] = 3;
                table[55] = 5;
                table[56] = 7;
                table[58] = 6;
                table[59] = 1;
                table[60] = 4;
                table[61] = 2;
                table[62] = 5;
                table[63] = 3;
                table[65] = 6;
                table[66] = 1;
                table[67] = 7;
                table[68] = 2;
                table[69] = 5;
                table[70] = 3;
                table[71] = 4;
                table[72] = 5;
                table[74] = 4;
                table[75] = 1;
                table[76] = 7;
                table[77] = 2;
                table[78] = 6;
                table[79] = 3;
                table[81] = 4;
                table[82] = 1;
                table[83] = 5;
                table[84] = 2;
                table[85] = 6;
                table[86] = 3;
                table[87] = 7;
                table[88] = 3;
                table[90] = 2;
                table[91] = 1;
                table[92] = 7;
                table[93] = 4;
                table[94] = 6;
                table[95] = 5;
                table[97] = 2;
                table[98] = 1;
                table[99] = 3;
                table[100] = 4;
                table[101] = 6;
                table[102] = 5;
                table[103] = 7;
                table[104] = 1;
                table[106] = 3;
                table[107] = 2;
                table[108] = 5;
                table[109] = 4;
                table[110] = 7;
                table[111] = 6;
                // Index must lie in 0..111. Anything outside that range throws
                // ArrayIndexOutOfBoundsException, for every userTeam.
                return table[index];
            }
            
            // Same layout for campaignTeam 1; scoreMatch and findPendingMatch read every fixture
            // through the table of the running campaignTeam.
            case 1: {
                int[] table = new int[112];
                table[0] = 1;
                table[2] = 2;
                table[3] = 3;
                table[4] = 4;
                table[5] = 5;
                table[6] = 6;
                table[7] = 7;
                table[8] = 2;
                table[9] = 1;
                table[10] = 3;
                table[12] = 6;
                table[13] = 4;
                table[14] = 7;
                table[15] = 5;
                table[16] = 1;
                table[17] = 3;
                table[19] = 2;
                table[20] = 4;
                table[21] = 7;
                table[22] = 5;
                table[23] = 6;
                table[24] = 4;
                table[25] = 1;
                table[26] = 5;
                table[28] = 6;
                table[29] = 2;
                table[30] = 7;
                table[31] = 3;
                table[32] = 1;
                table[33] = 5;
                table[35] = 4;
                table[36] = 2;
                table[37] = 7;
                table[38] = 3;
                table[39] = 6;
                table[40] = 6;
                table[41] = 1;
                table[42] = 7;
                table[44] = 5;
                table[45] = 2;
                table[46] = 4;
                table[47] = 3;
                table[48] = 1;
                table[49] = 7;
                table[51] = 6;
                table[52] = 2;
                table[53] = 4;
                table[54] = 3;
                table[55] = 5;
                table[56] = 7;
                table[57] = 1;
                table[58] = 6;
                table[60] = 4;
                table[61] = 2;
                table[62] = 5;
                table[63] = 3;
                table[64] = 1;
                table[65] = 6;
                table[67] = 7;
                table[68] = 2;
                table[69] = 5;
                table[70] = 3;
                table[71] = 4;
                table[72] = 5;
                table[73] = 1;
                table[74] = 4;
                table[76] = 7;
                table[77] = 2;
                table[78] = 6;
                table[79] = 3;
                table[80] = 1;
                table[81] = 4;
                table[83] = 5;
                table[84] = 2;
                table[85] = 6;
                table[86] = 3;
                table[87] = 7;
                table[88] = 3;
                table[89] = 1;
                table[90] = 2;
                table[92] = 7;
                table[93] = 4;
                table[94] = 6;
                table[95] = 5;
                table[96] = 1;
                table[97] = 2;
                table[99] = 3;
                table[100] = 4;
                table[101] = 6;
                table[102] = 5;
                table[103] = 7;
                table[105] = 1;
                table[106] = 3;
                table[107] = 2;
                table[108] = 5;
                table[109] = 4;
                table[110] = 7;
                table[111] = 6;
                return table[index];
            }
            
            case 2: {
                int[] table = new int[112];
                // Entry 0 of each userTeam's table equals userTeam itself, 1 through 7 (7 for
                // the default). That follows from row 0 of table 0 starting with 0.
                table[0] = 2;
                table[2] = 1;
                table[3] = 3;
                table[4] = 4;
                table[5] = 5;
                table[6] = 6;
                table[7] = 7;
                table[8] = 1;
                table[9] = 2;
                table[10] = 3;
                table[12] = 6;
                table[13] = 4;
                table[14] = 7;
                table[15] = 5;
                table[16] = 2;
                table[17] = 3;
                table[19] = 1;
                table[20] = 4;
                table[21] = 7;
                table[22] = 5;
                table[23] = 6;
                table[24] = 4;
                table[25] = 2;
                table[26] = 5;
                table[28] = 6;
                table[29] = 1;
                table[30] = 7;
                table[31] = 3;
                table[32] = 2;
                table[33] = 5;
                table[35] = 4;
                table[36] = 1;
                table[37] = 7;
                table[38] = 3;
                table[39] = 6;
                table[40] = 6;
                table[41] = 2;
                table[42] = 7;
                table[44] = 5;
                table[45] = 1;
                table[46] = 4;
                table[47] = 3;
                table[48] = 2;
                table[49] = 7;
                table[51] = 6;
                table[52] = 1;
                table[53] = 4;
                table[54] = 3;
                table[55] = 5;
                table[56] = 7;
                table[57] = 2;
                table[58] = 6;
                table[60] = 4;
                table[61] = 1;
                table[62] = 5;
                table[63] = 3;
                table[64] = 2;
                table[65] = 6;
                table[67] = 7;
                table[68] = 1;
                table[69] = 5;
                table[70] = 3;
                table[71] = 4;
                table[72] = 5;
                table[73] = 2;
                table[74] = 4;
                table[76] = 7;
                table[77] = 1;
                table[78] = 6;
                table[79] = 3;
                table[80] = 2;
                table[81] = 4;
                table[83] = 5;
                table[84] = 1;
                table[85] = 6;
                table[86] = 3;
                table[87] = 7;
                table[88] = 3;
                table[89] = 2;
                table[90] = 1;
                table[92] = 7;
                table[93] = 4;
                table[94] = 6;
                table[95] = 5;
                table[96] = 2;
                table[97] = 1;
                table[99] = 3;
                table[100] = 4;
                table[101] = 6;
                table[102] = 5;
                table[103] = 7;
                table[105] = 2;
                table[106] = 3;
                table[107] = 1;
                table[108] = 5;
                table[109] = 4;
                table[110] = 7;
                table[111] = 6;
                return table[index];
            }
            
            case 3: {
                int[] table = new int[112];
                table[0] = 3;
                table[2] = 2;
                table[3] = 1;
                table[4] = 4;
                table[5] = 5;
                table[6] = 6;
                table[7] = 7;
                table[8] = 2;
                table[9] = 3;
                table[10] = 1;
                table[12] = 6;
                table[13] = 4;
                table[14] = 7;
                table[15] = 5;
                table[16] = 3;
                table[17] = 1;
                table[19] = 2;
                table[20] = 4;
                table[21] = 7;
                table[22] = 5;
                table[23] = 6;
                table[24] = 4;
                table[25] = 3;
                table[26] = 5;
                table[28] = 6;
                table[29] = 2;
                table[30] = 7;
                table[31] = 1;
                table[32] = 3;
                table[33] = 5;
                table[35] = 4;
                table[36] = 2;
                table[37] = 7;
                table[38] = 1;
                table[39] = 6;
                table[40] = 6;
                table[41] = 3;
                table[42] = 7;
                table[44] = 5;
                table[45] = 2;
                table[46] = 4;
                table[47] = 1;
                table[48] = 3;
                table[49] = 7;
                table[51] = 6;
                table[52] = 2;
                table[53] = 4;
                table[54] = 1;
                table[55] = 5;
                table[56] = 7;
                table[57] = 3;
                table[58] = 6;
                table[60] = 4;
                table[61] = 2;
                table[62] = 5;
                table[63] = 1;
                table[64] = 3;
                table[65] = 6;
                table[67] = 7;
                table[68] = 2;
                table[69] = 5;
                table[70] = 1;
                table[71] = 4;
                table[72] = 5;
                table[73] = 3;
                table[74] = 4;
                table[76] = 7;
                table[77] = 2;
                table[78] = 6;
                table[79] = 1;
                table[80] = 3;
                table[81] = 4;
                table[83] = 5;
                table[84] = 2;
                table[85] = 6;
                table[86] = 1;
                table[87] = 7;
                table[88] = 1;
                table[89] = 3;
                table[90] = 2;
                table[92] = 7;
                table[93] = 4;
                table[94] = 6;
                table[95] = 5;
                table[96] = 3;
                table[97] = 2;
                table[99] = 1;
                table[100] = 4;
                table[101] = 6;
                table[102] = 5;
                table[103] = 7;
                table[105] = 3;
                table[106] = 1;
                table[107] = 2;
                table[108] = 5;
                table[109] = 4;
                table[110] = 7;
                table[111] = 6;
                return table[index];
            }
            
            case 4: {
                int[] table = new int[112];
                table[0] = 4;
                table[2] = 2;
                table[3] = 3;
                table[4] = 1;
                table[5] = 5;
                table[6] = 6;
                table[7] = 7;
                table[8] = 2;
                table[9] = 4;
                table[10] = 3;
                table[12] = 6;
                table[13] = 1;
                table[14] = 7;
                table[15] = 5;
                table[16] = 4;
                table[17] = 3;
                table[19] = 2;
                table[20] = 1;
                table[21] = 7;
                table[22] = 5;
                table[23] = 6;
                table[24] = 1;
                table[25] = 4;
                table[26] = 5;
                table[28] = 6;
                table[29] = 2;
                table[30] = 7;
                table[31] = 3;
                table[32] = 4;
                table[33] = 5;
                table[35] = 1;
                table[36] = 2;
                table[37] = 7;
                table[38] = 3;
                table[39] = 6;
                table[40] = 6;
                table[41] = 4;
                table[42] = 7;
                table[44] = 5;
                table[45] = 2;
                table[46] = 1;
                table[47] = 3;
                table[48] = 4;
                table[49] = 7;
                table[51] = 6;
                table[52] = 2;
                table[53] = 1;
                table[54] = 3;
                table[55] = 5;
                table[56] = 7;
                table[57] = 4;
                table[58] = 6;
                table[60] = 1;
                table[61] = 2;
                table[62] = 5;
                table[63] = 3;
                table[64] = 4;
                table[65] = 6;
                table[67] = 7;
                table[68] = 2;
                table[69] = 5;
                table[70] = 3;
                table[71] = 1;
                table[72] = 5;
                table[73] = 4;
                table[74] = 1;
                table[76] = 7;
                table[77] = 2;
                table[78] = 6;
                table[79] = 3;
                table[80] = 4;
                table[81] = 1;
                table[83] = 5;
                table[84] = 2;
                table[85] = 6;
                table[86] = 3;
                table[87] = 7;
                table[88] = 3;
                table[89] = 4;
                table[90] = 2;
                table[92] = 7;
                table[93] = 1;
                table[94] = 6;
                table[95] = 5;
                table[96] = 4;
                table[97] = 2;
                table[99] = 3;
                table[100] = 1;
                table[101] = 6;
                table[102] = 5;
                table[103] = 7;
                table[105] = 4;
                table[106] = 3;
                table[107] = 2;
                table[108] = 5;
                table[109] = 1;
                table[110] = 7;
                table[111] = 6;
                return table[index];
            }
            
            case 5: {
                int[] table = new int[112];
                table[0] = 5;
                table[2] = 2;
                table[3] = 3;
                table[4] = 4;
                table[5] = 1;
                table[6] = 6;
                table[7] = 7;
                table[8] = 2;
                table[9] = 5;
                table[10] = 3;
                table[12] = 6;
                table[13] = 4;
                table[14] = 7;
                table[15] = 1;
                table[16] = 5;
                table[17] = 3;
                table[19] = 2;
                table[20] = 4;
                table[21] = 7;
                table[22] = 1;
                table[23] = 6;
                table[24] = 4;
                table[25] = 5;
                table[26] = 1;
                table[28] = 6;
                table[29] = 2;
                table[30] = 7;
                table[31] = 3;
                table[32] = 5;
                table[33] = 1;
                table[35] = 4;
                table[36] = 2;
                table[37] = 7;
                table[38] = 3;
                table[39] = 6;
                table[40] = 6;
                table[41] = 5;
                table[42] = 7;
                table[44] = 1;
                table[45] = 2;
                table[46] = 4;
                table[47] = 3;
                table[48] = 5;
                table[49] = 7;
                table[51] = 6;
                table[52] = 2;
                table[53] = 4;
                table[54] = 3;
                table[55] = 1;
                table[56] = 7;
                table[57] = 5;
                table[58] = 6;
                table[60] = 4;
                table[61] = 2;
                table[62] = 1;
                table[63] = 3;
                table[64] = 5;
                table[65] = 6;
                table[67] = 7;
                table[68] = 2;
                table[69] = 1;
                table[70] = 3;
                table[71] = 4;
                table[72] = 1;
                table[73] = 5;
                table[74] = 4;
                table[76] = 7;
                table[77] = 2;
                table[78] = 6;
                table[79] = 3;
                table[80] = 5;
                table[81] = 4;
                table[83] = 1;
                table[84] = 2;
                table[85] = 6;
                table[86] = 3;
                table[87] = 7;
                table[88] = 3;
                table[89] = 5;
                table[90] = 2;
                table[92] = 7;
                table[93] = 4;
                table[94] = 6;
                table[95] = 1;
                table[96] = 5;
                table[97] = 2;
                table[99] = 3;
                table[100] = 4;
                table[101] = 6;
                table[102] = 1;
                table[103] = 7;
                table[105] = 5;
                table[106] = 3;
                table[107] = 2;
                table[108] = 1;
                table[109] = 4;
                table[110] = 7;
                table[111] = 6;
                return table[index];
            }
            
            case 6: {
                int[] table = new int[112];
                table[0] = 6;
                table[2] = 2;
                table[3] = 3;
                table[4] = 4;
                table[5] = 5;
                table[6] = 1;
                table[7] = 7;
                table[8] = 2;
                table[9] = 6;
                table[10] = 3;
                table[12] = 1;
                table[13] = 4;
                table[14] = 7;
                table[15] = 5;
                table[16] = 6;
                table[17] = 3;
                table[19] = 2;
                table[20] = 4;
                table[21] = 7;
                table[22] = 5;
                table[23] = 1;
                table[24] = 4;
                table[25] = 6;
                table[26] = 5;
                table[28] = 1;
                table[29] = 2;
                table[30] = 7;
                table[31] = 3;
                table[32] = 6;
                table[33] = 5;
                table[35] = 4;
                table[36] = 2;
                table[37] = 7;
                table[38] = 3;
                table[39] = 1;
                table[40] = 1;
                table[41] = 6;
                table[42] = 7;
                table[44] = 5;
                table[45] = 2;
                table[46] = 4;
                table[47] = 3;
                table[48] = 6;
                table[49] = 7;
                table[51] = 1;
                table[52] = 2;
                table[53] = 4;
                table[54] = 3;
                table[55] = 5;
                table[56] = 7;
                table[57] = 6;
                table[58] = 1;
                table[60] = 4;
                table[61] = 2;
                table[62] = 5;
                table[63] = 3;
                table[64] = 6;
                table[65] = 1;
                table[67] = 7;
                table[68] = 2;
                table[69] = 5;
                table[70] = 3;
                table[71] = 4;
                table[72] = 5;
                table[73] = 6;
                table[74] = 4;
                table[76] = 7;
                table[77] = 2;
                table[78] = 1;
                table[79] = 3;
                table[80] = 6;
                table[81] = 4;
                table[83] = 5;
                table[84] = 2;
                table[85] = 1;
                table[86] = 3;
                table[87] = 7;
                table[88] = 3;
                table[89] = 6;
                table[90] = 2;
                table[92] = 7;
                table[93] = 4;
                table[94] = 1;
                table[95] = 5;
                table[96] = 6;
                table[97] = 2;
                table[99] = 3;
                table[100] = 4;
                table[101] = 1;
                table[102] = 5;
                table[103] = 7;
                table[105] = 6;
                table[106] = 3;
                table[107] = 2;
                table[108] = 5;
                table[109] = 4;
                table[110] = 7;
                table[111] = 1;
                return table[index];
            }
            
            default: {
                int[] table = new int[112];
                table[0] = 7;
                table[2] = 2;
                table[3] = 3;
                table[4] = 4;
                table[5] = 5;
                table[6] = 6;
                table[7] = 1;
                table[8] = 2;
                table[9] = 7;
                table[10] = 3;
                table[12] = 6;
                table[13] = 4;
                table[14] = 1;
                table[15] = 5;
                table[16] = 7;
                table[17] = 3;
                table[19] = 2;
                table[20] = 4;
                table[21] = 1;
                table[22] = 5;
                table[23] = 6;
                table[24] = 4;
                table[25] = 7;
                table[26] = 5;
                table[28] = 6;
                table[29] = 2;
                table[30] = 1;
                table[31] = 3;
                table[32] = 7;
                table[33] = 5;
                table[35] = 4;
                table[36] = 2;
                table[37] = 1;
                table[38] = 3;
                table[39] = 6;
                table[40] = 6;
                table[41] = 7;
                table[42] = 1;
                table[44] = 5;
                table[45] = 2;
                table[46] = 4;
                table[47] = 3;
                table[48] = 7;
                table[49] = 1;
                table[51] = 6;
                table[52] = 2;
                table[53] = 4;
                table[54] = 3;
                table[55] = 5;
                table[56] = 1;
                table[57] = 7;
                table[58] = 6;
                table[60] = 4;
                table[61] = 2;
                table[62] = 5;
                table[63] = 3;
                table[64] = 7;
                table[65] = 6;
                table[67] = 1;
                table[68] = 2;
                table[69] = 5;
                table[70] = 3;
                table[71] = 4;
                table[72] = 5;
                table[73] = 7;
                table[74] = 4;
                table[76] = 1;
                table[77] = 2;
                table[78] = 6;
                table[79] = 3;
                table[80] = 7;
                table[81] = 4;
                table[83] = 5;
                table[84] = 2;
                table[85] = 6;
                table[86] = 3;
                table[87] = 1;
                table[88] = 3;
                table[89] = 7;
                table[90] = 2;
                table[92] = 1;
                table[93] = 4;
                table[94] = 6;
                table[95] = 5;
                table[96] = 7;
                table[97] = 2;
                table[99] = 3;
                table[100] = 4;
                table[101] = 6;
                table[102] = 5;
                table[103] = 1;
                table[105] = 7;
                table[106] = 3;
                table[107] = 2;
                table[108] = 5;
                table[109] = 4;
                table[110] = 1;
                table[111] = 6;
                return table[index];
            }
            
        }
    }

    /**
     * Clears points, goals and result counts for all eight teams and marks every fixture unplayed.
     * The rank column starts as the team index, so the table screen lists each team once before
     * any match is played.
     */
    public static final void resetTables()
    {
        // leagueTable (8 rows of 6 columns) and leagueResults (56 rows of 2) must be allocated
        // before this runs.
        for(int team = 0; team < 8; team++)
        {
            for(int column = 0; column < 6; column++)
            {
                leagueTable[team][column] = 0;
                // Runs after the clear on every pass, so column 5 ends as the team index even on
                // the pass that cleared it.
                leagueTable[team][5] = team;
            }

        }

        for(int match = 0; match < 56; match++)
        {
            // -1 marks a match as unplayed. findPendingMatch relies on this both to simulate
            // matches and to find the next one for campaignTeam.
            leagueResults[match][0] = -1;
            leagueResults[match][1] = -1;
        }

    }

    /**
     * Adds one played fixture to the table and recomputes every rank. The two teams come from
     * campaignTeam's fixture table, so campaignTeam must be the same as when the fixture was
     * chosen. Example: a 2-1 home result gives the home team 3 points, 2 goals and a win, and the
     * away team 1 goal and a loss.
     */
    public static final void scoreMatch(int match)
    {
        int homeTeam = getFixtureTeam(campaignTeam, match << 1);
        int awayTeam = getFixtureTeam(campaignTeam, (match << 1) + 1);
        // Column 1 adds each side's own goals only.
        leagueTable[homeTeam][1] += leagueResults[match][0];
        leagueTable[awayTeam][1] += leagueResults[match][1];
        if(leagueResults[match][0] > leagueResults[match][1])
        {
            leagueTable[homeTeam][0] += 3;
            leagueTable[homeTeam][2]++;
            leagueTable[awayTeam][4]++;
        } else
        if(leagueResults[match][1] > leagueResults[match][0])
        {
            leagueTable[awayTeam][0] += 3;
            leagueTable[awayTeam][2]++;
            leagueTable[homeTeam][4]++;
        } else
        {
            leagueTable[homeTeam][0]++;
            leagueTable[awayTeam][0]++;
            leagueTable[homeTeam][3]++;
            leagueTable[awayTeam][3]++;
        }
        // order lists team indexes by table position.
        int order[] = new int[8];
        for(int team = 0; team < 8; team++)
        {
            order[team] = team;
        }

        // Sort teams by the table columns; start over after every swap
        for(int pos = 0; pos < 7; pos++)
        {
            // Swaps when the later team ranks higher: more points, then more goals, more wins,
            // more draws, then fewer losses. Setting pos to -1 restarts the scan after the loop
            // increment, so the loop ends only after a full pass without a swap.
            if(leagueTable[order[pos]][0] < leagueTable[order[pos + 1]][0] || leagueTable[order[pos]][0] == leagueTable[order[pos + 1]][0] && (leagueTable[order[pos]][1] < leagueTable[order[pos + 1]][1] || leagueTable[order[pos]][1] == leagueTable[order[pos + 1]][1] && (leagueTable[order[pos]][2] < leagueTable[order[pos + 1]][2] || leagueTable[order[pos]][2] == leagueTable[order[pos + 1]][2] && (leagueTable[order[pos]][3] < leagueTable[order[pos + 1]][3] || leagueTable[order[pos]][3] == leagueTable[order[pos + 1]][3] && leagueTable[order[pos]][4] > leagueTable[order[pos + 1]][4]))))
            {
                int swap = order[pos];
                order[pos] = order[pos + 1];
                order[pos + 1] = swap;
                pos = -1;
            }
        }

        // Writes each team's position in order back into column 5, 0 for first place.
        for(int team = 0; team < 8; team++)
        {
            for(int rank = 0; rank < 8; rank++)
            {
                if(order[rank] == team)
                {
                    leagueTable[team][5] = rank;
                }
            }

        }

    }

    /**
     * Walks the fixtures in order, simulating every unplayed one that does not involve
     * campaignTeam, and stops at the first unplayed one that does. Each call therefore fills in
     * the other teams' results up to campaignTeam's next match, and callers rely on that before
     * saving.
     */
    public static final int findPendingMatch()
    {
        for(int match = 0; match < 56; match++)
        {
            // Matches where neither entry is campaignTeam are played automatically. A match
            // involving campaignTeam is left unplayed and returned.
            if(getFixtureTeam(campaignTeam, match << 1) != campaignTeam && getFixtureTeam(campaignTeam, (match << 1) + 1) != campaignTeam)
            {
                if(leagueResults[match][0] < 0)
                {
                    // The bound given to randomInt shrinks as the team index grows, 10 for team 0
                    // down to 3 for team 7, so teams later in the order score fewer goals.
                    leagueResults[match][0] = LibGame.randomInt(10 - getFixtureTeam(campaignTeam, match << 1));
                    leagueResults[match][1] = LibGame.randomInt(10 - getFixtureTeam(campaignTeam, (match << 1) + 1));
                    scoreMatch(match);
                }
            } else
            if(leagueResults[match][0] < 0)
            {
                // Scanning stops at the first unplayed campaignTeam match, so later matches stay
                // unplayed until a later call. The method returns -1 once every match has been
                // played.
                return match;
            }
        }

        return -1;
    }

    public static final void cancelTrick()
    {
        // trickVariant -1 together with trickTarget -1 is the idle state checked by startTrick and
        // updateTrick.
        trickVariant = -1;
        trickTarget = -1;
    }

    /**
     * Starts a trick only when a target exists, no trick is running, and a unit holds the ball. The
     * variant is one of the four key-frame tables.
     */
    public static final void startTrick()
    {
        if(trickTarget < 0 || trickVariant > -1 || ballHolder < 0)
        {
            return;
        } else
        {
            // ballHolder is cleared during some key frames and restored at the final frame, so
            // the mover is kept in trickPerformer.
            trickPerformer = ballHolder;
            // One of four key-frame sequences; drawScene names the trick by this value.
            trickVariant = LibGame.randomInt(4);
            trickFrame = -2;
            updateTrick();
            // The call above has already run the setup step and moved trickFrame to -1. Setting -2
            // again makes the next updateTrick run the setup a second time before the approach
            // starts.
            trickFrame = -2;
            return;
        }
    }

    /**
     * When idle (trickVariant < 0), this only searches for a target. Otherwise trickFrame drives
     * the trick: -2 sets up, -1 approaches, and 0 to 10 play key frames.
     */
    public static final void updateTrick()
    {
        if(trickVariant < 0)
        {
            int target = -1;
            boolean onLeftSide = isLeftSide(ballHolder);
            // A search needs a ball holder that is no keeper and an expired trickCooldown. It also needs
            // either controlledUnit on the other side, or this unit's activeSlots entry equal to
            // trickStarHolder.
            if(ballHolder > -1 && !isKeeper(ballHolder) && trickCooldown < 0 && (isLeftSide(controlledUnit) != onLeftSide || activeSlots[ballHolder - (isLeftTeam ? 1 : 6)] == trickStarHolder))
            {
                // Squared-distance window: a target must be farther than 512 and nearer than 1280
                // from the holder.
                int minDistance = 0x40000;
                int maxDistance = 0x190000;
                int bestDistance = -1;
                // firstUnit selects the opposing team: units 6 to 9 for a left holder, 1 to 4 for
                // a right one.
                int firstUnit = onLeftSide ? 5 : 0;
                for(int unit = firstUnit + 1; unit < firstUnit + 5; unit++)
                {
                    // Only opponents level with or ahead of the holder qualify: y at least the
                    // holder's for a left holder, at most for a right one.
                    if((!onLeftSide || unitStats[ballHolder][9] <= unitStats[unit][9]) && (onLeftSide || unitStats[ballHolder][9] >= unitStats[unit][9]))
                    {
                        int distance = LibGame.distanceSquared(unitStats[ballHolder][8], unitStats[ballHolder][9], unitStats[unit][8], unitStats[unit][9]);
                        // The candidate must also stand inside 720..0x1400 in x and 720..0x1ef0 in
                        // y, away from the pitch edges; among all that pass, the nearest wins.
                        if(unitStats[unit][8] > 720 && unitStats[unit][9] > 720 && unitStats[unit][8] < 0x1400 && unitStats[unit][9] < 0x1ef0 && minDistance < distance && maxDistance > distance && (bestDistance < 0 || distance < bestDistance))
                        {
                            bestDistance = distance;
                            target = unit;
                        }
                    }
                }

            }
            trickTarget = target;
            return;
        }
        // A trick was started but no target is set, so the trick is dropped.
        if(trickTarget < 0)
        {
            trickVariant = -1;
            return;
        }
        if(trickFrame < -1)
        {
            kickPhase = 0;
            // Setup: the performer faces the target and the target faces back; both stop, their
            // timed flags clear and their turn is cancelled, and the anchor is fixed at the
            // target's position.
            faceTowards(trickPerformer, unitStats[trickTarget][8], unitStats[trickTarget][9]);
            trickAngle = unitStats[trickPerformer][4];
            unitStats[trickPerformer][10] = 0;
            unitStats[trickPerformer][0] = 0;
            unitStats[trickPerformer][11] = 1;
            unitStats[trickPerformer][13] = 0;
            unitFlags[trickPerformer][1] = false;
            unitStats[trickTarget][4] = LibGame.oppositeAngle(trickAngle);
            unitStats[trickTarget][5] = -1;
            trickAnchorX = unitStats[trickTarget][8];
            trickAnchorY = unitStats[trickTarget][9];
            unitStats[trickTarget][10] = 0;
            unitStats[trickTarget][0] = 0;
            unitStats[trickTarget][11] = 1;
            // 224 in column 13 puts the waiting target on the second stride pose, since onPaint
            // draws pose 2 from 224 up to 447.
            unitStats[trickTarget][13] = 224;
            unitFlags[trickTarget][1] = false;
            trickFrame++;
            return;
        }
        if(trickFrame < 0)
        {
            // Approach the target halfway each tick until close enough
            int distance = LibGame.distanceSquared(unitStats[trickPerformer][8], unitStats[trickPerformer][9], trickAnchorX, trickAnchorY);
            // Because "+" binds tighter than ">>", this is (x + target + offset) >> 1: the
            // midpoint between the current position and a point offset by scaleByCos/scaleBySin of
            // -480 along trickAngle from the target. The gap halves each tick, e.g. 2000, then
            // 1000, then 500.
            unitStats[trickPerformer][8] = unitStats[trickPerformer][8] + trickAnchorX + LibGame.scaleByCos(trickAngle, -480) >> 1;
            unitStats[trickPerformer][9] = unitStats[trickPerformer][9] + trickAnchorY + LibGame.scaleBySin(trickAngle, -480) >> 1;
            // Advances the walk cycle by one 112-wide phase, wrapping to 0 after 784.
            unitStats[trickPerformer][13] += 112;
            if(unitStats[trickPerformer][13] > 784)
            {
                unitStats[trickPerformer][13] = 0;
            }
            // 0x64000 is 640 squared, so the key frames start once the performer is within 640 of
            // the anchor.
            if(distance < 0x64000)
            {
                trickFrame++;
            }
            return;
        }
        // Key frame: offset angle, offset distance, facing, flag, animation, aux angle, aux distance, aux height
        int frame[] = new int[8];
        // The final frame puts the mover at radius 15 * 16 = 240 with animation step 5 and
        // restores ballHolder.
        if(trickFrame > 9)
        {
            int keyFrame[] = new int[8];
            frame = keyFrame;
            keyFrame[1] = 15;
            keyFrame[3] = 1;
            keyFrame[4] = 5;
            ballHolder = trickPerformer;
        } else
        {
            switch(trickVariant)
            {
            // A variant outside 0 to 3 leaves an all-zero frame, which puts the mover on the
            // anchor facing trickAngle.
            default:
                break;

            case 0:
                switch(trickFrame)
                {
                default:
                    break;

                case 0:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    frame = keyFrame;
                    break;
                }

                case 1:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 90;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    frame = keyFrame;
                    break;
                }

                case 2:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 135;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    frame = keyFrame;
                    break;
                }

                case 3:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 180;
                    keyFrame[3] = 1;
                    keyFrame[6] = -37;
                    keyFrame[7] = 8;
                    frame = keyFrame;
                    ballHolder = -1;
                    break;
                }

                case 4:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 22;
                    keyFrame[1] = -28;
                    keyFrame[2] = 225;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    keyFrame[6] = -22;
                    keyFrame[7] = 16;
                    frame = keyFrame;
                    break;
                }

                case 5:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 45;
                    keyFrame[1] = -25;
                    keyFrame[2] = 270;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    keyFrame[6] = -13;
                    keyFrame[7] = 27;
                    frame = keyFrame;
                    break;
                }

                case 6:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 67;
                    keyFrame[1] = -23;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 3;
                    keyFrame[6] = -7;
                    keyFrame[7] = 30;
                    frame = keyFrame;
                    break;
                }

                case 7:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 90;
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    keyFrame[4] = 4;
                    keyFrame[7] = 23;
                    frame = keyFrame;
                    break;
                }

                case 8:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 112;
                    keyFrame[1] = -18;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 5;
                    keyFrame[6] = 10;
                    keyFrame[7] = 17;
                    frame = keyFrame;
                    break;
                }

                case 9:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 135;
                    keyFrame[1] = -16;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 6;
                    keyFrame[6] = 10;
                    keyFrame[7] = 8;
                    frame = keyFrame;
                    break;
                }
                }
                break;

            case 1:
                switch(trickFrame)
                {
                default:
                    break;

                case 0:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    frame = keyFrame;
                    break;
                }

                case 1:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -17;
                    keyFrame[3] = 1;
                    keyFrame[4] = 8;
                    frame = keyFrame;
                    break;
                }

                case 2:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -15;
                    keyFrame[3] = 1;
                    keyFrame[4] = 8;
                    keyFrame[6] = -12;
                    frame = keyFrame;
                    ballHolder = -1;
                    break;
                }

                case 3:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[5] = -10;
                    keyFrame[6] = -8;
                    frame = keyFrame;
                    break;
                }

                case 4:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 22;
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    keyFrame[6] = -1;
                    frame = keyFrame;
                    break;
                }

                case 5:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 45;
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    keyFrame[6] = 3;
                    frame = keyFrame;
                    break;
                }

                case 6:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 67;
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 3;
                    keyFrame[6] = 7;
                    frame = keyFrame;
                    break;
                }

                case 7:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 90;
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    keyFrame[4] = 4;
                    keyFrame[6] = 10;
                    frame = keyFrame;
                    break;
                }

                case 8:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 112;
                    keyFrame[1] = -15;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 5;
                    keyFrame[6] = 13;
                    frame = keyFrame;
                    break;
                }

                case 9:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 135;
                    keyFrame[1] = -15;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 6;
                    keyFrame[6] = 15;
                    frame = keyFrame;
                    break;
                }
                }
                break;

            case 2:
                switch(trickFrame)
                {
                default:
                    break;

                case 0:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    frame = keyFrame;
                    break;
                }

                case 1:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -17;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    frame = keyFrame;
                    break;
                }

                case 2:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -15;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    frame = keyFrame;
                    break;
                }

                case 3:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -15;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    frame = keyFrame;
                    break;
                }

                case 4:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 22;
                    keyFrame[1] = -15;
                    keyFrame[2] = 90;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    frame = keyFrame;
                    break;
                }

                case 5:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 45;
                    keyFrame[1] = -15;
                    keyFrame[2] = 135;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    frame = keyFrame;
                    break;
                }

                case 6:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 67;
                    keyFrame[1] = -15;
                    keyFrame[2] = 180;
                    keyFrame[3] = 1;
                    keyFrame[4] = 3;
                    frame = keyFrame;
                    break;
                }

                case 7:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 90;
                    keyFrame[1] = -20;
                    keyFrame[2] = 225;
                    keyFrame[3] = 1;
                    keyFrame[4] = 4;
                    frame = keyFrame;
                    break;
                }

                case 8:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 112;
                    keyFrame[1] = -15;
                    keyFrame[2] = 270;
                    keyFrame[3] = 1;
                    keyFrame[4] = 5;
                    frame = keyFrame;
                    break;
                }

                case 9:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 135;
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 6;
                    frame = keyFrame;
                    break;
                }
                }
                break;

            case 3:
                switch(trickFrame)
                {
                default:
                    break;

                case 0:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[3] = 1;
                    keyFrame[6] = -26;
                    keyFrame[7] = 8;
                    frame = keyFrame;
                    ballHolder = -1;
                    break;
                }

                case 1:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[4] = -3;
                    keyFrame[6] = -26;
                    keyFrame[7] = 17;
                    frame = keyFrame;
                    break;
                }

                case 2:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[4] = -5;
                    keyFrame[6] = -18;
                    keyFrame[7] = 31;
                    frame = keyFrame;
                    break;
                }

                case 3:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = -2;
                    keyFrame[6] = -12;
                    keyFrame[7] = 38;
                    frame = keyFrame;
                    break;
                }

                case 4:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 22;
                    keyFrame[1] = -28;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    keyFrame[6] = -9;
                    keyFrame[7] = 41;
                    frame = keyFrame;
                    break;
                }

                case 5:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 45;
                    keyFrame[1] = -25;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    keyFrame[6] = -6;
                    keyFrame[7] = 35;
                    frame = keyFrame;
                    break;
                }

                case 6:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 67;
                    keyFrame[1] = -23;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 3;
                    keyFrame[7] = 30;
                    frame = keyFrame;
                    break;
                }

                case 7:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 90;
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    keyFrame[4] = 4;
                    keyFrame[6] = 5;
                    keyFrame[7] = 17;
                    frame = keyFrame;
                    break;
                }

                case 8:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 112;
                    keyFrame[1] = -18;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 5;
                    keyFrame[6] = 10;
                    keyFrame[7] = 10;
                    frame = keyFrame;
                    break;
                }

                case 9:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 135;
                    keyFrame[1] = -16;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 6;
                    keyFrame[6] = 15;
                    frame = keyFrame;
                    break;
                }
                }
                break;
            }
        }
        // frame[0] becomes the performer's absolute angle and frame[5] the ball's; distances are
        // stored in sixteenths and multiplied by 16 here. Example: variant 0, frame 4, trickAngle
        // 90 puts the performer at angle 112, -448 from the anchor, and the ball -352 along angle
        // 90 at height 16.
        frame[0] = (trickAngle + frame[0]) % 360;
        frame[5] = normalizeAngle(trickAngle + frame[5]);
        frame[1] <<= 4;
        frame[6] <<= 4;
        unitStats[trickPerformer][8] = trickAnchorX + LibGame.scaleByCos(frame[0], frame[1]);
        unitStats[trickPerformer][9] = trickAnchorY + LibGame.scaleBySin(frame[0], frame[1]);
        // Facing is trickAngle plus the key frame's facing, kept below 360.
        unitStats[trickPerformer][4] = (trickAngle + frame[2]) % 360;
        unitStats[trickPerformer][11] = frame[3];
        unitStats[trickPerformer][10] = 0;
        // A negative animation value lifts the performer by that many pixels, a value above 7
        // selects action state 2, and anything else sets walk phase value times 112.
        if(frame[4] < 0)
        {
            unitStats[trickPerformer][10] = -frame[4];
        } else
        if(frame[4] > 7)
        {
            unitStats[trickPerformer][0] = 2;
        } else
        {
            unitStats[trickPerformer][0] = 0;
            unitStats[trickPerformer][13] = frame[4] * 112;
        }
        // ballX, ballY and ballHeight follow the aux offsets only while ballHolder is cleared. Variants
        // 0, 1 and 3 clear it at frames 3, 2 and 0, and the final frame restores it.
        if(ballHolder < 0)
        {
            ballX = trickAnchorX + LibGame.scaleByCos(frame[5], frame[6]);
            ballY = trickAnchorY + LibGame.scaleBySin(frame[5], frame[6]);
            ballHeight = frame[7];
        }
        // Frames 0 to 9 come from the per-variant tables and frame 10 is the final frame. The
        // increment then gives 11, so the trick finishes in that same call. The cooldown of 10
        // keeps updateTrick from picking a new target while trickCooldown is 0 or more.
        if(++trickFrame > 10)
        {
            // The performer's running speed returns to its top speed, and the target gets a
            // 10-frame lockout so it cannot win the ball straight back.
            unitStats[trickPerformer][11] = unitStats[trickPerformer][12];
            unitStats[trickTarget][15] = 10;
            ballHeight = 0;
            cancelTrick();
            trickCooldown = 10;
        }
    }

    /**
     * Drops the pending unit, the selected unit and any trick in progress, so the next updateTrick
     * starts from the idle search.
     */
    public final void onError()
    {
        // resetKick also clears passReceiver, aimAngle and the kick press time, so no pending kick
        // survives.
        lastKicker = -1;
        resetKick();
        ballHolder = -1;
        cancelTrick();
    }

    /**
     * Sets defaults first, then lets record 0 replace volume, injuries and sound. A failure to
     * read rewrites all three records from the defaults. It then loads the icon sheet into slot 5,
     * starts with teams 0 and 1, builds a fresh match and asks for level 1.
     */
    public final void onInit()
    {
        volume = 8;
        injuriesEnabled = false;
        soundEnabled = true;
        Game.campaignTeam = -1;
        Game.campaignProgress = 1;
        try
        {
            // If the settings record cannot be restored, all three records are rewritten. They use
            // the defaults set above, so campaignTeam is -1 and campaignProgress is 1.
            loadRecordThrowing(0);
        }
        catch (Exception _ex)
        {
            saveRecord(0);
            saveRecord(1);
            saveRecord(2);
        }
        loadImage(5, "b");
        setTeams(0, 1);
        Game.resetMatch();
        Game.matchPaused = false;
        // Level 1 waits for any key and then opens the main menu 49.
        requestLevel(1);
    }

    /**
     * Zeroes the score, stores each unit's top speed in column 12 and clears columns 18 and 19,
     * then places everyone for a side-0 kick-off and sets the clock back to 5:00.
     */
    public static final void resetMatch()
    {
        Game.matchScore[0] = 0;
        Game.matchScore[1] = 0;
        for (int unit = 0; unit < 10; unit++)
        {
            // Keepers get baseSpeed alone; all others add their rating for player 0.
            Game.unitStats[unit][12] = Game.baseSpeed + (Game.isKeeper(unit) ? 0 : Game.getPlayerRating(0, unit));
            Game.unitStats[unit][18] = 0;
            Game.unitStats[unit][19] = 0;
        }
        Game.setupKickoff(true);
        Game.resetTimer();
    }

    /**
     * Prepares the screen given by level. currentLevel still names the screen being left, which
     * the camera save on level 6 and the transitions rely on. Some cases redirect by setting
     * pendingLevel, and the music and image steps at the end act on pendingLevel.
     */
    public final void onLevelChanged(int level)
    {
        Game.transitionState = -1;
        Game.cursorIndex = 0;
        Game.buttonCount = 5;
        Game.highlightPulse = 0;
        highlightPulseGrowing = true;
        // These screens animate with animCounter, so it starts from 0.
        if (level == 2
                || level == 29
                || level == 33
                || level == 30
                || level == 31)
        {
            Game.animCounter = 0;
        }
        switch (level)
        {
            case 2:
            {
                // Map flight before a match. Friendly: starts a close-then-reopen transition from
                // the previous screen. League: loads the next fixture, or when none is left ends
                // the league and redirects to the result screen 74.
                Game.cursorIndex = -1;
                isLeftTeam = true;
                if (Game.modeScreen == 29)
                {
                    Game.menuValue = currentLevel;
                    Game.transitionState = 2;
                    Game.ballHeight = 0;
                }
                else if (Game.modeScreen == 30)
                {
                    int pendingIndex;
                    if ((pendingIndex = Game.findPendingMatch()) > -1)
                    {
                        // Each pending match owns two adjacent entries in the campaignTeam's table.
                        // Index 3 reads entries 6 and 7 as the two teams.
                        Game.setTeams(Game.getFixtureTeam(Game.campaignTeam, pendingIndex << 1),
                                Game.getFixtureTeam(Game.campaignTeam, (pendingIndex << 1) + 1));
                        // The human takes side 1 when the fixture lists campaignTeam as the away
                        // team.
                        if (Game.campaignTeam == Game.sideTeams[1])
                        {
                            isLeftTeam = false;
                        }
                    }
                    else
                    {
                        Game.endScreenTeam = Game.campaignTeam;
                        for (int k = 0; k < 8; k++)
                        {
                            // leagueFinalRank changes only when campaignTeam is in 0..7; otherwise it keeps its
                            // old value.
                            if (Game.campaignTeam == k)
                            {
                                Game.leagueFinalRank = 1 + Game.leagueTable[k][5];
                                break;
                            }
                        }
                        // -1 saved in record 2 tells screens 8 and 9 that no league is stored.
                        Game.campaignTeam = -1;
                        saveRecord(2);
                        // Redirect to the league-finished screen; the break skips the route setup
                        // below.
                        Game.pendingLevel = 74;
                        Game.menuFrameSize = 0;
                        Game.cursorIndex = -1;
                        Game.buttonCount = 0;
                        break;
                    }
                }
                // Map points of both teams, shifted by 2 pixels and scaled by 16 into the
                // sixteenth-pixel units of ballX and ballY.
                int x1 = (Game.getCityMapX(Game.sideTeams[0]) + 2) << 4;
                int y1 = (Game.getCityMapY(Game.sideTeams[0]) + 2) << 4;
                int x2 = (Game.getCityMapX(Game.sideTeams[1]) + 2) << 4;
                int y2 = (Game.getCityMapY(Game.sideTeams[1]) + 2) << 4;
                if (Game.modeScreen == 31)
                {
                    // cursorIndex 0 shows the challenge route first; fire in onKey starts the
                    // flight by setting it to -1.
                    Game.cursorIndex = 0;
                    int tx = x2;
                    int ty = y2;
                    // Swaps the two endpoints, then aims the new target at slot campaignProgress + 1,
                    // stepping past the campaignTeam slot once. If that pushes the slot to 8, the target
                    // stays at the swapped-in first card.
                    int nextSlot = Game.campaignProgress + 1;
                    x2 = x1;
                    y2 = y1;
                    x1 = tx;
                    y1 = ty;
                    if (nextSlot < 8 && Game.campaignTeam == nextSlot)
                    {
                        nextSlot++;
                    }
                    if (nextSlot < 8)
                    {
                        x2 = (Game.getCityMapX(nextSlot) + 2) << 4;
                        y2 = (Game.getCityMapY(nextSlot) + 2) << 4;
                    }
                    // Restores lineup and styles for the coming challenge match without changing
                    // the pair of teams.
                    Game.setTeams(Game.sideTeams[0], Game.sideTeams[1]);
                }

                // kickRange is the route length and launchAngle its direction from the second
                // point to the first.
                Game.kickRange = distance(x2, y2, x1, y1);
                Game.launchAngle = Game.angleBetween(x2, y2, x1, y1);
                // snap the angle to one of eight compass directions
                Game.ballHeading = 45 * (((Game.launchAngle + 22) % 360) / 45);

                // Turns the snapped angle into a sprite column 0 to 7 for the plane: 90 gives 0
                // and each 45 degrees less adds one. Example: angle 100 snaps to 90 and gives
                // column 0.
                Game.ballHeading = Game.ballHeading == 90 ? 0
                        : Game.ballHeading == 45 ? 1
                        : Game.ballHeading == 0 ? 2
                        : Game.ballHeading == 315 ? 3
                        : Game.ballHeading == 270 ? 4
                        : Game.ballHeading == 225 ? 5
                        : Game.ballHeading == 180 ? 6
                        : 7;
                // A route of 352 or less puts the plane at the midpoint and onUpdate only waits; a
                // longer route starts at the second point and flies 64 per frame.
                if (Game.kickRange - 128 <= 224)
                {
                    Game.ballX = x2 + x1 >> 1;
                    Game.ballY = y2 + y1 >> 1;
                }
                else
                {
                    Game.ballX = x2;
                    Game.ballY = y2;
                }
                // flightDistance counts distance flown, or waiting frames on a short route.
                Game.flightDistance = 0;
                break;
            }
            case 5:
                // Start match: rebuilds the match and goes straight to the match screen 15.
                Game.resetMatch();
                Game.pendingLevel = 15;
                break;
            case 6:
                // Pause menu: freezes the clock; when entered from the match, the camera is kept
                // for resuming and menuValue becomes -1.
                Game.stopTimer();
                Game.teamReturnLevel = level;
                Game.buttonCount = 3;
                Game.menuFrameSize = 0;
                Game.menuValue = 0;
                if (Game.currentLevel == 15)
                {
                    Game.savedCameraX = Game.cameraX;
                    Game.savedCameraY = Game.cameraY;
                    Game.menuValue = -1;
                }
                break;
            case 8:
            {
                Game.menuFrameSize = 0;
                // Reading records 1 and 2 leaves their contents in campaignTeam and campaignProgress, so the
                // current values are saved here and put back afterwards.
                int savedAnchor = Game.campaignTeam;
                int savedChosen = Game.campaignProgress;
                loadRecord(1);
                Game.menuValue = Game.campaignTeam;
                Game.savedChallengeProgress = Game.campaignProgress;
                loadRecord(2);
                Game.savedLeagueTeam = Game.campaignTeam;
                Game.savedLeagueProgress = Game.campaignProgress;
                Game.campaignTeam = savedAnchor;
                Game.campaignProgress = savedChosen;
                Game.buttonCount = 0;
                // One row each for a paused match, a saved challenge and a saved league.
                if (Game.matchPaused)
                {
                    Game.buttonCount++;
                }
                if (Game.menuValue > -1)
                {
                    Game.buttonCount++;
                }
                if (Game.savedLeagueTeam > -1)
                {
                    Game.buttonCount++;
                }
                Game.cursorIndex = 0;
                // With only a paused match to offer, the menu is skipped and play resumes.
                if (Game.menuValue < 0 && Game.savedLeagueTeam < 0 && Game.matchPaused)
                {
                    Game.pendingLevel = 15;
                    break;
                }
                // With only a challenge saved, it loads at once; record 1 gives both teams and the
                // challenge intro 80 follows.
                if (Game.menuValue > -1 && Game.savedLeagueTeam < 0 && !Game.matchPaused)
                {
                    // Record 1 is read again because campaignTeam and campaignProgress were just restored to
                    // their earlier values.
                    loadRecord(1);
                    Game.pendingLevel = 80;
                    Game.setTeams(Game.campaignTeam, Game.campaignProgress);
                    break;
                }
                if (Game.menuValue < 0 && Game.savedLeagueTeam > -1 && !Game.matchPaused)
                {
                    // With only a league saved, the progress and the table are read and the league
                    // intro 84 follows.
                    loadRecord(2);
                    loadRecord(3);
                    Game.pendingLevel = 84;
                }
                break;
            }
            case 11:
            case 9:
            case 10:
                // Screens 9 and 10 restart their frame animation and have three rows; 11 places
                // the cursor on the row after the position chosen on 37.
                if(level == 9){
                    Game.menuFrameSize = 0;
                    Game.buttonCount = 3;
                }
                if(level == 10){
                    Game.menuFrameSize = 0;
                    Game.buttonCount = 3;
                }
                if(level == 11){
                    Game.cursorIndex = Game.menuValue + 1;
                }
                break;
            case 14:
            case 106:
                // About and help open on their first page with no cursor bar.
                Game.aboutFirstPage = true;
                Game.menuFrameSize = 0;
                Game.cursorIndex = -1;
                Game.buttonCount = 0;
                Game.menuValue = 0;
                break;
            case 23:
            case 56:
            case 61:
            case 64:
            case 67:
            case 70:
            case 74:
            case 80:
            case 84:
                if (level == 61)
                {
                    Game.matchPaused = true;
                }
                else if (level == 56 && Game.hasFormationChanged())
                {
                    // When the formation has changed, the first six entries of activeSlots and
                    // pendingLineup trade places.
                    int[] tmp = new int[6];
                    for (int k = 0; k < 6; k++)
                    {
                        tmp[k] = Game.activeSlots[k];
                        Game.activeSlots[k] = Game.pendingLineup[k];
                        Game.pendingLineup[k] = tmp[k];
                    }
                }
                // Message screens show no cursor bar and restart their frame animation.
                Game.menuFrameSize = 0;
                Game.cursorIndex = -1;
                Game.buttonCount = 0;
                break;
            case 29:
                // Team select for a friendly plays a close-and-reopen transition when coming back
                // from opponent select 33.
                if (Game.currentLevel == 33)
                {
                    Game.menuValue = currentLevel;
                    Game.transitionState = 2;
                    Game.ballHeight = 0;
                }
                break;
            case 33:
                // Opponent select always runs the transition over the previous screen.
                Game.menuValue = currentLevel;
                Game.transitionState = 2;
                Game.ballHeight = 0;
                break;
            case 34:
            {
                // League menu: four rows, and the next fixture is loaded so the team screen and
                // the flags show the right pair.
                Game.menuFrameSize = 0;
                Game.teamReturnLevel = level;
                Game.buttonCount = 4;
                isLeftTeam = true;
                int pendingIndex;
                if ((pendingIndex = Game.findPendingMatch()) > -1)
                {
                    Game.setTeams(Game.getFixtureTeam(Game.campaignTeam, pendingIndex << 1),
                            Game.getFixtureTeam(Game.campaignTeam, (pendingIndex << 1) + 1));
                }
                // Outside the pending branch sideTeams keeps its previous pair, but the human side
                // still follows campaignTeam.
                if (Game.campaignTeam == Game.sideTeams[1])
                {
                    isLeftTeam = false;
                }
                break;
            }
            case 36:
            {
                int pendingIndex;
                // The fixture list opens at campaignTeam's next match, or at 52 (the last four)
                // when all are played. The day label is cursorIndex/4 + 1, so match 13 shows day
                // 4.
                if ((pendingIndex = Game.findPendingMatch()) > -1)
                {
                    Game.cursorIndex = pendingIndex;
                }
                else
                {
                    Game.cursorIndex = 52;
                }
                Game.menuValue = (Game.cursorIndex >> 2) + 1;
                break;
            }
            case 37:
                // Arriving on the team screen from anywhere but the swap screen 11 sets
                // savedLeagueTeam to 1.
                if (Game.currentLevel != 11)
                {
                    Game.savedLeagueTeam = 1;
                }
                else
                {
                    // Reads menuValue before the line below clears it to -1.
                    Game.cursorIndex = Game.menuValue;
                }
                Game.menuValue = -1;
                break;
            case 42:
                // Pre-match screen starts on row 3, start match; onKey keeps it within rows 3 and
                // 4.
                Game.teamReturnLevel = level;
                Game.cursorIndex = 3;
                Game.buttonCount = 0;
                break;
            case 45:
                Game.menuFrameSize = 0;
                Game.buttonCount = 0;
                Game.cursorIndex = -1;
                break;
            case 55:
                // Volume change: applies the new volume and returns to options with the volume row
                // selected.
                setVolume(volume);
                Game.pendingLevel = 10;
                Game.buttonCount = 3;
                Game.cursorIndex = 1;
                break;
            default:
                break;
        }
        // These five pending levels set modeScreen to 29, 30 or 31, which case 2 later reads to
        // choose its branch.
        if (Game.pendingLevel == 80
                || Game.pendingLevel == 84
                || Game.pendingLevel == 30
                || Game.pendingLevel == 31
                || Game.pendingLevel == 33)
        {
            // 80 and 31 mean challenge, 84 and 30 league, 33 friendly.
            Game.modeScreen = Game.pendingLevel == 33 ? 29 : Game.pendingLevel == 80 || Game.pendingLevel == 31 ? 31 : 30;
            Game.cursorIndex = -1;
            Game.buttonCount = 0;
        }
        // menuValue ends up -1 when either saved record holds a campaignTeam of 0 or more, and 0 when
        // neither does. The caller's campaignTeam and campaignProgress are restored afterwards.
        if (Game.pendingLevel == 49)
        {
            int savedAnchor = Game.campaignTeam;
            int savedChosen = Game.campaignProgress;
            Game.menuFrameSize = 0;
            Game.menuValue = 0;
            Game.cursorIndex = 0;
            loadRecord(1);
            // Record 1 is checked first; record 2 is read only when no challenge is stored.
            if (Game.campaignTeam > -1)
            {
                Game.menuValue = -1;
            }
            else
            {
                loadRecord(2);
                if (Game.campaignTeam > -1)
                {
                    Game.menuValue = -1;
                }
            }
            Game.campaignTeam = savedAnchor;
            Game.campaignProgress = savedChosen;
            // Leaving the options screen saves the settings record.
            if (Game.currentLevel == 10)
            {
                saveRecord(0);
            }
            playMusic("m", -1);
        }
        if (Game.pendingLevel == 15)
        {
            // Entering the match: menu music stops, image slot 4 is freed, slot 6 is loaded if
            // needed, and the saved camera is put back.
            Game.stopMusic();
            Game.unloadImage(4);
            if (images[6] == null)
            {
                Game.loadImage(6, "f");
            }
            // Play resumes paused, except when returning from the lineup notice 61.
            Game.matchPaused = Game.currentLevel != 61;
            Game.cameraX = Game.savedCameraX;
            Game.cameraY = Game.savedCameraY;
            // Match music starts only when no goal celebration is pending.
            if (Game.scoringSide < 0)
            {
                playMusic("x" + Game.randomInt(2), Game.randomInt(3));
            }
        }
        else if (Game.pendingLevel != 1)
        {
            // Every screen other than the match and the title frees slot 6 and resets the camera
            // for menu drawing.
            Game.unloadImage(6);
            Game.resetCamera();
            // The map screens need image slot 0, which drawWorldMap draws.
            if (Game.pendingLevel == 29
                    || Game.pendingLevel == 33
                    || Game.pendingLevel == 30
                    || Game.pendingLevel == 31
                    || Game.pendingLevel == 2)
            {
                if (images[0] == null)
                {
                    Game.loadImage(0, "w");
                }
            }
            else
            {
                Game.unloadImage(0);
            }
            if (images[4] == null)
            {
                Game.loadImage(4, "m");
            }
            if (Game.pendingLevel == 23 || Game.pendingLevel == 6)
            {
                Game.stopMusic();
            }
            else if (Game.currentLevel == 45)
            {
                playMusic("m", -1);
            }
        }
        // Match and team screens need image slot 3; slot 2 is loaded only when team 0 plays on
        // either side, and the return skips the unload branch.
        if (Game.pendingLevel == 15 || Game.pendingLevel == 37 || Game.pendingLevel == 11)
        {
            if (images[3] == null)
            {
                Game.loadImage(3, "p");
            }
            if (Game.sideTeams[0] != 0 && Game.sideTeams[1] != 0)
            {
                return;
            }
            if (images[2] == null)
            {
                Game.loadImage(2, "e");
            }
        }
        else
        {
            Game.unloadImage(3);
            Game.unloadImage(2);
        }
    }

    /**
     * Hiding the app pauses the clock on the match screen and stops music; dialogOpen makes onKey
     * wait for a closing key.
     */
    public final void onHide(){
        Game.dialogOpen = true;
        if(Game.currentLevel == 15){
            Game.stopTimer();
        }
        Game.stopMusic();
    }

    /**
     * Showing the app again keeps a match paused the same way; on the main menu the music starts
     * again.
     */
    public final void onShow(){
        
        Game.dialogOpen = true;
        if(Game.currentLevel == 15){
            Game.stopTimer();
        }
        else if(Game.currentLevel == 49){
            playMusic("m", -1);
        }
    }

    /**
     * Reads a record when input is given, otherwise writes it to output. Record 0 holds volume and
     * two flags, records 1 and 2 hold campaignTeam and campaignProgress, and record 3 holds the 48
     * table values then the 112 results. Read and write order must match; an exception is caught
     * here, so a short record keeps the fields not yet read.
     */
    public final void onRecord(int kind, DataInputStream input, DataOutputStream output)
    {
        try
        {
            if (kind == 0)
            {
                if (input != null)
                {
                    volume = input.readInt();
                    Game.injuriesEnabled = input.readBoolean();
                    soundEnabled = input.readBoolean();
                    return;
                }
                if (output != null)
                {
                    output.writeInt(volume);
                    output.writeBoolean(Game.injuriesEnabled);
                    output.writeBoolean(soundEnabled);
                    return;
                }
            }
            else if (kind == 1 || kind == 2)
            {
                if (input != null)
                {
                    // Records 1 and 2 fill the same two fields, so reading either overwrites the
                    // running campaign; callers keep and restore them.
                    Game.campaignTeam = input.readInt();
                    Game.campaignProgress = input.readInt();
                    return;
                }
                if (output != null)
                {
                    output.writeInt(Game.campaignTeam);
                    output.writeInt(Game.campaignProgress);
                    return;
                }
            }
            else if (kind == 3)
            {
                if (input != null)
                {
                    for (int row = 0; row < 8; row++)
                    {
                        for (int col = 0; col < 6; col++)
                        {
                            Game.leagueTable[row][col] = input.readInt();
                        }
                    }
                    for (int row = 0; row < 56; row++)
                    {
                        for (int col = 0; col < 2; col++)
                        {
                            Game.leagueResults[row][col] = input.readInt();
                        }
                    }
                    return;
                }
                if (output != null)
                {
                    for (int row = 0; row < 8; row++)
                    {
                        for (int col = 0; col < 6; col++)
                        {
                            output.writeInt(Game.leagueTable[row][col]);
                        }
                    }
                    for (int row = 0; row < 56; row++)
                    {
                        for (int col = 0; col < 2; col++)
                        {
                            output.writeInt(Game.leagueResults[row][col]);
                        }
                    }
                }
            }
        }
        catch (Exception _ex)
        {
        }
    }

    /**
     * Fills the rounded selection bar at the given position; its width and
     * height depend on the current level.
     */
    public static final void drawCursor(int x, int y)
    {
        // barWidth is 93 by default, 101 on level 42, and two pixels
        // short of the screen on levels 37 and 11.
        int barWidth = 93;
        int height = 15;
        if (Game.currentLevel == 42)
        {
            barWidth += 8;
        }
        else if (Game.currentLevel == 37 || Game.currentLevel == 11)
        {
            barWidth = Game.screenWidth - 2;
        }
        // The main menu with its extra Resume row uses a bar 2 pixels lower and shorter.
        if (Game.currentLevel == 49 && Game.menuValue < 0)
        {
            y++;
            height -= 2;
        }
        setColor(Game.COLOR_NAVY);
        fillRoundRect(x, y, barWidth, height, 2, 2);
    }

    /**
     * Panel behind framed icons: two offset grey rectangles form an outline with cut corners, then
     * two dark fills cover the inside.
     */
    public static final void drawMarker(int x, int y)
    {
        setColor(packRgb(156, 156, 156));
        drawRect(x, y + 1, 22, 20);
        drawRect(x + 1, y, 20, 22);
        setColor(packRgb(41, 45, 75));
        fillRect(x + 1, y + 2, 21, 19);
        fillRect(x + 2, y + 1, 19, 21);
    }

    /**
     * Draws the map band below the header, the header strip again at the bottom, team flags, and a
     * caption. The caption is the day count on the challenge route, the next city on the flight
     * screen, and otherwise the selected team's name between arrows that blink.
     */
    public final void drawWorldMap(int firstTeam, int secondTeam)
    {
        setColor(packRgb(60, 60, 60));
        fillRect(0, 17, Game.screenWidth, 90);
        Game.drawImage(0, 17, 0);
        Game.drawIcon(22, 0, 0);
        Game.drawIcon(22, 0, 98);
        int screen;
        // The screen in play is menuValue while transitionState is positive, and currentLevel otherwise.
        if ((screen = Game.transitionState > 0 ? Game.menuValue : Game.currentLevel) != 2)
        {
            // A single flag on the left appears when no second team is given or on opponent
            // select; the second flag goes on the right.
            if (secondTeam < 0 || screen == 33)
            {
                Game.drawIcon(27 + firstTeam, 1, 102);
            }
            if (secondTeam > -1)
            {
                Game.drawIcon(27 + secondTeam, 114, 102);
            }
        }
        if (Game.currentLevel == 2 && Game.modeScreen == 31 && Game.cursorIndex > -1)
        {
            // One day is subtracted when the campaignTeam slot is in 0..campaignProgress. Example: campaignProgress
            // 3 and campaignTeam 1 give days 2, so the label reads "DAY: 5/7".
            int days = Game.campaignProgress;
            for (int slot = Game.campaignProgress; slot > -1; slot--)
            {
                if (slot == Game.campaignTeam)
                {
                    days--;
                }
            }
            drawTextAligned("DAY: " + (7 - days) + "/7", 0, 103, 2);
            return;
        }
        if (screen == 2)
        {
            // Shows the second card type when modeScreen is 31 and the first otherwise.
            drawTextAligned(labelFor(2) + ": " + labelFor(178 + sideTeams[Game.modeScreen == 31 ? 1 : 0]),
                    0, 103, 2);
            return;
        }
        // On team select the first team is named even when a second one is passed.
        String label = labelFor(170 + (secondTeam >= 0 && screen != 29 ? secondTeam : firstTeam));
        drawTextAligned(Game.blinkOn ? "< " + label + " >" : "<" + label + ">",
                0, 103, 2);
    }

    /**
     * Compact draws a 3-pixel cross; otherwise a 5-row diamond centred one pixel right of x.
     */
    public static final void drawStar(int x, int y, boolean compact)
    {
        if (compact)
        {
            drawLine(x, y + 1, x + 2, y + 1);
            drawLine(x + 1, y, x + 1, y + 2);
            return;
        }
        drawLine(x + 1, y - 1, x + 1, y - 1);
        drawLine(x, y, x + 2, y);
        drawLine(x - 1, y + 1, x + 3, y + 1);
        drawLine(x, y + 2, x + 2, y + 2);
        drawLine(x + 1, y + 3, x + 1, y + 3);
    }

    /**
     * Splash levels -1, 0 and 1 draw only a cleared background, image 0 and the bottom label.
     * Everything else is drawn in world coordinates shifted by the camera. The match draws ground,
     * depth-sorted units and ball, foreground and HUD; menus draw a growing frame, cursor bars and
     * the text of the screen chosen by currentLevel or, during a transition, by menuValue.
     */
    public final void onPaint() {
        if (currentLevel == -1 || currentLevel == 0 || currentLevel == 1) {
            clearScreen(currentLevel == -1 ? volume : 0);
            if (images[0] != null) {
                drawImageCentered(0);
            }
            if (images[1] != null) {
                // The title screen blinks its label once loading is done; while busy it shows
                // label 0.
                drawBottomLabel(currentLevel == 1 && !busy ? (blinkOn ? -1 : 1) : 0);
            }
            return;
        }
        graphics.translate(-cameraX, -cameraY);
        // While busy, the map screens add the bottom bar and every screen shows only the bottom
        // label.
        if (busy) {
            if (currentLevel == 29 || currentLevel == 33 || currentLevel == 30 || currentLevel == 31 || currentLevel == 2) {
                LibGame.drawBottomBar();
            }
            drawBottomLabel(0);
            return;
        }
        if (currentLevel == 15) {
            // paintingMatch is true after every match frame and false after every other screen.
            Game.paintingMatch = true;
            Game.drawPitch();
            for (int order = 0; order < 11; ++order) {
                int unit;
                // Order entry 10 is not a unit index. It draws icon 0 at ballScreenX, ballScreenY, and
                // only while ballHolder is negative.
                if ((unit = Game.drawOrder[order]) == 10) {
                    if (Game.ballHolder < 0) {
                        Game.drawIcon(0, Game.ballScreenX, Game.ballScreenY);
                    }
                } else {
                    // Sprite position minus height, so jumping units are drawn higher.
                    int unitX = Game.unitStats[unit][2];
                    int unitY = Game.unitStats[unit][3] - Game.unitStats[unit][10];
                    int cardIndex = unit;
                    int palette;
                    if (Game.isLeftSide(unit)) {
                        palette = Game.sideTeams[0];
                    } else {
                        palette = Game.sideTeams[1];
                        cardIndex -= 5;
                    }
                    // The diving keeper uses the small sprite with no facing.
                    if (Game.divingKeeper == unit) {
                        drawPlayer(unitX, unitY, cardIndex, palette, 0, -1);
                    } else {
                        int heading;
                        // Facing 90 gives 0, 45 gives 1 and so on clockwise to 7 for 135; facing
                        // adds one, so 90 draws column 1 and 135 column 0.
                        int dirIndex = (heading = Game.unitStats[unit][4]) == 90 ? 0 : (heading == 45 ? 1 : (heading == 0 ? 2 : (heading == 315 ? 3 : (heading == 270 ? 4 : (heading == 225 ? 5 : (heading == 180 ? 6 : 7))))));
                        int facing = (dirIndex + 1) % 8;
                        // Pose row: tackle 3, kicking 1, disabled 6; a moving unit that is not
                        // jumping alternates rows 1 and 2 by walk phase (below 224 or 448..671 is
                        // 1); a still unit uses 0.
                        int activeState = Game.unitStats[unit][0] == 2 ? 3 : (Game.unitStats[unit][0] == 1 ? 1 : (Game.unitStats[unit][0] == 7 ? 6 : ((Game.unitStats[unit][11] >= 1 && Game.unitStats[unit][0] != 3 && Game.unitStats[unit][0] != 4) ? ((Game.unitStats[unit][13] < 224) ? 1 : ((Game.unitStats[unit][13] < 448) ? 2 : ((Game.unitStats[unit][13] < 672) ? 1 : 2))) : 0)));
                        drawPlayer(unitX, unitY, cardIndex, palette, facing, activeState);
                        // The selection icon appears only while ballHolder equals controlledUnit.
                        if (Game.trickTarget == unit && Game.ballHolder == Game.controlledUnit) {
                            Game.drawIcon(24, unitX - 2, unitY - 11);
                        }
                    }
                }
                // For entry 10 the marker value comes from ballY instead of a unit field. Any
                // negative value draws the fixed icon group in world coordinates.
                if ((unit != 10 ? Game.unitStats[unit][9] : Game.ballY) < 0) {
                    Game.drawIcon(9, 152, 38);
                    Game.drawIcon(10, 160, 64);
                    drawSprite(154, 60, 2, 32, 6, 32, 6);
                }
            }
            Game.drawScene();
            if (!Game.matchPaused && Game.scoringSide < 0) {
                // The index controlledUnit - 1 - 5 must stay within activeSlots. This requires
                // controlledUnit to be at least 1 for the left team and at least 6 for the right.
                drawPlayerName(sideTeams[isLeftTeam ? 0 : 1], activeSlots[controlledUnit - 1 - (isLeftTeam ? 0 : 5)], cameraX + 2, cameraY + screenHeight - 9);
            }
            // Clock text at the top-left of the view.
            drawTextAligned(clockText, cameraX + 2, cameraY + 1, 1);
            // Slide-in of icon 23 in three stages. It first moves right 5 pixels a frame up to
            // half the width minus 37. It then holds there while bannerHoldTicks counts to 15. Finally
            // it moves 12 a frame, clamped at the screen width. Neither timer is reset here.
            if (Game.scoringSide > -1 && Game.kickPhase == 0) {
                drawBottomLabels(96, -1);
                drawIcon(23, cameraX + Game.bannerX, cameraY + (screenWidth >> 1) - 12);
                if (Game.bannerHoldTicks == 0) {
                    int limit = (screenWidth >> 1) - 37;
                    Game.bannerX += 5;
                    if (Game.bannerX > limit) {
                        Game.bannerX = limit;
                        ++Game.bannerHoldTicks;
                    }
                } else if (Game.bannerHoldTicks < 15) {
                    ++Game.bannerHoldTicks;
                } else {
                    Game.bannerX += 12;
                    if (Game.bannerX > screenWidth) {
                        Game.bannerX = screenWidth;
                    }
                }
            } else {
                // During play a scroll arrow marks the bottom-right corner.
                drawScrollArrow(cameraX + screenWidth - 7, cameraY + screenHeight - 5, true);
            }
            if (Game.matchPaused) {
                drawBottomLabel(1);
                // The kick-off zones show the bottom label without the centred text.
                if (Game.ballZone == KICKOFF_ZONE_LEFT || Game.ballZone == KICKOFF_ZONE_RIGHT) {
                    return;
                }
                // Pause text in the middle of the view.
                drawTextAligned(labelFor(6), cameraX, cameraY + (screenHeight >> 1) - 4, 2);
            }
            return;
        }
        // Menu layout defaults: text column, first row, and label ids for the left and right soft
        // keys; each screen case may change them.
        int col1 = 20;
        int row1 = 20;
        int leftLabel = 4;
        int rightLabel = 3;
        int field_height = screenHeight - 15;
        // The frame box grows each frame by a tenth of the screen width until it reaches the
        // clamp. Its size is taken before the increment, so the first frame uses the old offset.
        // menuFrameSize is never reset in this method.
        int boxWidth = (menuFrameSize >= screenWidth - 2 ? (screenWidth - 2) : menuFrameSize);
        int boxHeight = (menuFrameSize >= field_height ? field_height : menuFrameSize);
        menuFrameSize += screenWidth / 10;
        Game.paintingMatch = false;
        // Screens 61 and 45 are drawn over the previous picture, so they skip the clear.
        if (currentLevel != 61 && currentLevel != 45) {
            // Map, team, table and fixture screens use the indigo background, other menus black.
            clearScreen(currentLevel == 31 || currentLevel == 29 || currentLevel == 2 || currentLevel == 33 || currentLevel == 30 || currentLevel == 42 || currentLevel == 35 || currentLevel == 36 || currentLevel == 37 || currentLevel == 11 ? Game.COLOR_INDIGO : 0);
        }
        // Mode intro and result screens draw the header with the mode name and start 20 pixels
        // lower.
        if (currentLevel == 80 || currentLevel == 84 || currentLevel == 45) {
            drawIcon(22, 0, 0);
            drawTextAligned(labelFor(Game.modeScreen), 0, 5, 2);
            row1 += 20;
            boxHeight -= 20;
        }
        // Three nested rounded boxes form the frame: charcoal edge, lavender rim, indigo face.
        if (currentLevel != 37 && currentLevel != 11 && currentLevel != 29 && currentLevel != 33 && currentLevel != 30 && currentLevel != 31 && currentLevel != 2 && currentLevel != 42 && currentLevel != 35 && currentLevel != 36) {
            setColor(Game.COLOR_CHARCOAL);
            fillRoundRect(1, row1 - 18, boxWidth, boxHeight, 30, 30);
            setColor(Game.COLOR_LAVENDER);
            fillRoundRect(3, row1 - 16, boxWidth - 4, boxHeight - 4, 30, 30);
            setColor(Game.COLOR_INDIGO);
            fillRoundRect(5, row1 - 14, boxWidth - 8, boxHeight - 8, 30, 30);
        }
        // While a dialog is open, only the pause text and the Continue label show.
        if (Game.dialogOpen) {
            drawTextAligned(labelFor(6), 0, (screenHeight >> 1) - 4, 2);
            drawBottomLabels(96, -1);
            return;
        }
        // Rows, bars and text wait until the frame has grown past the screen size.
        if (menuFrameSize > Math.max(screenWidth, field_height)) {
            Game.menuRowHeight = 18;
            if (currentLevel == 49 && (Game.menuValue < 0 || Game.matchPaused)) {
                row1 += 14;
                Game.menuRowHeight -= 2;
            }
            if (currentLevel != 29 && currentLevel != 33 && currentLevel != 30 && currentLevel != 31 && currentLevel != 2 && currentLevel != 35 && currentLevel != 36) {
                // This block changes row1 and menuRowHeight for level 49 and for the two-row layout.
                // The text switch below reads both values, so the switch must stay after this
                // block.
                if (currentLevel == 49 || Game.cursorIndex > -1) {
                    int curIdx = Game.cursorIndex;
                    int barLeft = 14;
                    int barTop = row1 + curIdx * Game.menuRowHeight - 4;
                    // special marks the team screens: the plain bar goes on the row that is not
                    // selected and the gradient on the selected one, at y 1 for the style row or y
                    // 19 for the player row.
                    boolean special = currentLevel == 37 || currentLevel == 11;
                    if (currentLevel == 49) {
                        Game.menuRowHeight = 16;
                        if (Game.menuValue < 0 || Game.matchPaused) {
                            if (Game.cursorIndex != -1) {
                                drawCursor(14, row1 - 26);
                            }
                            Game.menuRowHeight = 15;
                            row1 -= 7;
                        }
                        barTop = row1 + curIdx * Game.menuRowHeight - 4;
                    }
                    if (special) {
                        barLeft = 1;
                        barTop = 19;
                        col1 = 10;
                        row1 = 74;
                        if (Game.cursorIndex == 0) {
                            drawCursor(1, 19);
                            barTop = 1;
                        } else {
                            drawCursor(1, 1);
                        }
                    } else if (currentLevel != 42) {
                        // Plain bars on every unselected row; the selected row gets the gradient
                        // below.
                        for (int slot = 0; slot < Game.buttonCount; ++slot) {
                            if (slot != curIdx) {
                                drawCursor(14, row1 + slot * Game.menuRowHeight - 4);
                            }
                        }
                    } else {
                        // The pre-match screen centres its bars in a 104-pixel area; only rows 3
                        // and 4 exist, and the plain bar goes on the unselected one.
                        barLeft = (screenWidth >> 1) - 52;
                        barTop = row1 + Game.cursorIndex * Game.menuRowHeight - 9;
                        if (Game.cursorIndex != 3) {
                            drawCursor(barLeft, row1 + 3 * Game.menuRowHeight - 9);
                        } else {
                            drawCursor(barLeft, row1 + (Game.menuRowHeight << 2) - 9);
                        }
                    }
                    // Pulsing gradient bar under the selected entry, colours in 12.4 fixed point
                    int rFix = 2288;
                    int gFix = 2400;
                    int bFix = 3296;
                    // highlightPulseGrowing doubles as the pulse direction and is flipped here on every painted
                    // frame of the highlight. The flip happens only after pulse leaves 0..60, so
                    // pulse actually swings between -5 and 65 and the bar length between 75 and
                    // 145.
                    Game.highlightPulse += 5 * (Game.highlightPulseGrowing ? 1 : -1);
                    if (Game.highlightPulse > 60 || Game.highlightPulse < 0) {
                        Game.highlightPulseGrowing = !Game.highlightPulseGrowing;
                    }
                    // Bar length is 80 plus the pulse, limited to the screen between equal margins
                    // except on the team screens.
                    int barLength = special ? (80 + Game.highlightPulse) : Math.min(80 + Game.highlightPulse, screenWidth - (barLeft << 1));
                    int col = 0;
                    while (col < barLength) {
                        // Each column subtracts (80 + pulse) * 16 / 80 from every channel, one
                        // whole step per column when pulse is 0. Red starts at 143, green at 150
                        // and blue at 206, so with pulse 0 red reaches indigo's 53 after 90
                        // columns.
                        if ((rFix -= (80 + Game.highlightPulse << 4) / 80) >> 4 < 53) {
                            // 848, 960 and 1856 are 53, 60 and 116 in 12.4 form, the channels of
                            // COLOR_INDIGO. Once a channel would drop below the indigo value it stays
                            // pinned there, so the bar fades into the background.
                            rFix = 848;
                        }
                        if ((gFix -= (80 + Game.highlightPulse << 4) / 80) >> 4 < 60) {
                            gFix = 960;
                        }
                        if ((bFix -= (80 + Game.highlightPulse << 4) / 80) >> 4 < 116) {
                            bFix = 1856;
                        }
                        setColor(packRgb(rFix >> 4, gFix >> 4, bFix >> 4));
                        // Column 0 is one pixel shorter at each end, rounding the left edge of the
                        // bar.
                        drawLine(barLeft + col, barTop + (col == 0 ? 1 : 0), barLeft + col, barTop + 14 - (col == 0 ? 1 : 0));
                        ++col;
                    }
                }
                if (currentLevel != 37 && currentLevel != 11 && currentLevel != 42 && currentLevel != 80 && currentLevel != 84 && currentLevel != 45) {
                    // Icon 26 is the side picture on ordinary menus.
                    drawIcon(26, 60, 8);
                }
            }
            // While transitionState is positive, the screen chosen by menuValue is painted instead of
            // currentLevel, so the closing transition covers the outgoing screen.
            switch (Game.transitionState <= 0 ? currentLevel : Game.menuValue) {
                case 2: {
                    int firstSpeed = getCityMapX(Game.sideTeams[0]);
                    int firstShoot = getCityMapY(Game.sideTeams[0]);
                    int secondSpeed = getCityMapX(Game.sideTeams[1]);
                    int secondShoot = getCityMapY(Game.sideTeams[1]);
                    // On the challenge route the two points swap, so the path and the plane start
                    // at the opponent's city.
                    if (Game.modeScreen == 31) {
                        rightLabel = 49;
                        int tmpSpeed = secondSpeed;
                        int tmpShoot = secondShoot;
                        secondSpeed = firstSpeed;
                        secondShoot = firstShoot;
                        firstSpeed = tmpSpeed;
                        firstShoot = tmpShoot;
                        int nextSlot;
                        // The next slot after campaignProgress skips the campaignTeam slot. For example,
                        // campaignProgress 3 with campaignTeam 4 gives slot 5. From 7 upward there is no next
                        // slot, so the second point keeps the swapped-in values.
                        if ((nextSlot = Game.campaignProgress + 1) < 8 && Game.campaignTeam == nextSlot) {
                            ++nextSlot;
                        }
                        if (nextSlot < 8) {
                            secondSpeed = getCityMapX(nextSlot);
                            secondShoot = getCityMapY(nextSlot);
                        }
                        // The flag shows the opponent while the plane flies and the player's team
                        // before it starts.
                        drawWorldMap(sideTeams[(Game.cursorIndex < 0) ? 1 : 0], -1);
                        setColor(packRgb(96, 0, 0));
                        int prevX = getCityMapX(Game.sideTeams[0]);
                        int prevY = getCityMapY(Game.sideTeams[0]);
                        drawStar(prevX, prevY, false);
                        // The path runs from the first card's point through slots 7 down to
                        // campaignProgress. Each segment is offset by one pixel, like the map points.
                        for (int slot2 = 7; slot2 >= Game.campaignProgress; --slot2) {
                            int speedS = getCityMapX(slot2);
                            int shootS = getCityMapY(slot2);
                            drawStar(speedS, shootS, false);
                            drawLine(prevX + 1, prevY + 1, speedS + 1, shootS + 1);
                            prevX = speedS;
                            prevY = shootS;
                        }
                    } else {
                        drawWorldMap(Game.sideTeams[0], Game.sideTeams[1]);
                    }
                    // While the plane flies, yellow dots trace the route from the second point.
                    if (Game.cursorIndex < 0) {
                        setColor(packRgb(255, 255, 128));
                        int px = secondSpeed << 4;
                        int py = secondShoot << 4;
                        // Trajectory dots are placed every 64 units of kickRange. px and py are
                        // held in 1/16 pixel, and a zero-length line draws a single pixel.
                        for (int step = 0; step < Game.kickRange; step += 64) {
                            drawLine((px >> 4) + 1, (py >> 4) + 1, (px >> 4) + 1, (py >> 4) + 1);
                            px += scaleByCos(Game.launchAngle, 64);
                            py += scaleBySin(Game.launchAngle, 64);
                        }
                    }
                    setColor(packRgb(128, 0, 0));
                    drawStar(secondSpeed, secondShoot, false);
                    if (Game.cursorIndex < 0) {
                        setColor(16777215);
                        // The star at the first point becomes compact on blink frames once the
                        // plane's x has gone negative.
                        drawStar(firstSpeed, firstShoot, (blinkOn && Game.ballX < 0));
                        // ballX and ballY are in 1/16 pixel. Subtracting 3 centres the
                        // 7-pixel frame chosen by direction.
                        drawSprite((Game.ballX >> 4) - 3, (Game.ballY >> 4) - 3, 7 * Game.ballHeading, 17, 7, 7, 4);
                    }
                    drawTextAligned(labelFor(Game.modeScreen), 0, 5, 2);
                    // Left soft key shows label 2.
                    leftLabel = 2;
                    break;
                }
                case 6: {
                    // Pause menu rows: resume, your team, main menu.
                    drawText(labelFor(7), col1, row1);
                    drawText(labelFor(37), col1, Game.menuRowHeight + row1);
                    drawText(labelFor(49), col1, (Game.menuRowHeight << 1) + row1);
                    rightLabel = 49;
                    break;
                }
                case 8: {
                    // Up to three entries get distinct rows. The default entry takes row 0 only
                    // when matchPaused. The active entry takes row 0, or row 1 when matchPaused. The
                    // focus entry takes the row after the active one, or row 1 when there is no
                    // active entry.
                    Game.currentGameRow = -1;
                    Game.savedChallengeRow = -1;
                    Game.savedLeagueRow = -1;
                    if (Game.matchPaused) {
                        Game.currentGameRow = 0;
                    }
                    if (Game.menuValue > -1) {
                        if (Game.matchPaused) {
                            Game.savedChallengeRow = 1;
                        } else {
                            Game.savedChallengeRow = 0;
                        }
                    }
                    if (Game.savedLeagueTeam > -1) {
                        if (Game.savedChallengeRow == -1) {
                            Game.savedLeagueRow = 1;
                        }
                        if (Game.savedChallengeRow == 0) {
                            Game.savedLeagueRow = 1;
                        }
                        if (Game.savedChallengeRow == 1) {
                            Game.savedLeagueRow = 2;
                        }
                    }
                    // iconOff picks the flag for the selected row's team; rows are tested in
                    // order, so a later match wins.
                    int iconOff = 0;
                    if (Game.cursorIndex == Game.currentGameRow) {
                        iconOff = Game.campaignTeam;
                    }
                    if (Game.cursorIndex == Game.savedChallengeRow) {
                        iconOff = Game.menuValue;
                    }
                    if (Game.cursorIndex == Game.savedLeagueRow) {
                        iconOff = Game.savedLeagueTeam;
                    }
                    int shown = Game.savedLeagueProgress;
                    if (Game.cursorIndex == Game.savedChallengeRow) {
                        // campaignTeam is counted at most once in the range 0..savedChallengeProgress. For example,
                        // savedChallengeProgress 3 with campaignTeam 2 leaves remaining at 2 and shows "5/7".
                        int remaining = Game.savedChallengeProgress;
                        for (int idx = Game.savedChallengeProgress; idx > -1; --idx) {
                            if (idx == Game.campaignTeam) {
                                --remaining;
                            }
                        }
                        shown = 7 - remaining;
                    }
                    // Progress is shown out of 7 for a challenge and out of 14 for a league.
                    if (Game.currentGameRow > -1) {
                        drawText(labelFor(103), col1, row1);
                    }
                    if (Game.savedChallengeRow > -1) {
                        drawText(labelFor(104), col1, Game.savedChallengeRow * Game.menuRowHeight + row1);
                    }
                    if (Game.savedLeagueRow > -1) {
                        drawText(labelFor(105), col1, Game.savedLeagueRow * Game.menuRowHeight + row1);
                    }
                    if (Game.cursorIndex == Game.savedChallengeRow || Game.cursorIndex == Game.savedLeagueRow) {
                        drawIcon(35 + iconOff, col1 - 6, 70);
                        drawText(labelFor(97) + ": " + shown + "/" + (Game.cursorIndex == Game.savedChallengeRow ? "7" : "14"), col1 + 20, 78);
                    }
                    break;
                }
                case 9: {
                    // New game rows: friendly, challenge, league.
                    drawText(labelFor(29), col1, row1);
                    drawText(labelFor(101), col1, Game.menuRowHeight + row1);
                    drawText(labelFor(100), col1, (Game.menuRowHeight << 1) + row1);
                    break;
                }
                case 10: {
                    // Options rows: sound on or off, volume, injuries on or off.
                    drawText(labelFor(55) + ": " + labelFor(soundEnabled ? 12 : 13), col1, row1);
                    // A left arrow shows while volume is above 0 and a right one while below 10;
                    // they blink only on the volume row.
                    drawText(labelFor(99) + ": " + ((blinkOn && Game.cursorIndex == 1) ? ((volume > 0 ? "< " : "  ") + volume + ((volume < 10) ? " >" : " ")) : ((volume > 0 ? " <" : "  ") + volume + ((volume < 10) ? ">" : " "))), col1, Game.menuRowHeight + row1);
                    drawText(labelFor(98) + ": " + labelFor(Game.injuriesEnabled ? 12 : 13), col1, (Game.menuRowHeight << 1) + row1);
                    leftLabel = 11;
                    break;
                }
                case 34: {
                    // League menu rows: table, fixtures, your team, next match.
                    drawText(labelFor(35), col1, row1);
                    drawText(labelFor(36), col1, Game.menuRowHeight + row1);
                    drawText(labelFor(37), col1, (Game.menuRowHeight << 1) + row1);
                    drawText(labelFor(34), col1, 3 * Game.menuRowHeight + row1);
                    rightLabel = 49;
                    break;
                }
                case 23: {
                    // Exit question in three lines with Yes and No soft keys.
                    for (int line = 0; line < 3; ++line) {
                        drawText(labelFor(24 + line), col1 - 5, Game.menuRowHeight * (line + 1) + row1 - 5);
                    }
                    leftLabel = 27;
                    rightLabel = 28;
                    break;
                }
                case 11:
                case 37: {
                    if (Game.cursorIndex > 1 && blinkOn) {
                        drawScrollArrow(4, 38, false);
                    }
                    if (Game.cursorIndex < 6 && blinkOn) {
                        drawScrollArrow(4, 100, true);
                    }
                    // optIdx is the human side's style and chooses the five formation icon
                    // positions below.
                    int optIdx = Game.teamStyles[isLeftTeam ? 0 : 1];
                    drawText(labelFor(38) + ": " + labelFor(39 + optIdx) + ((blinkOn && Game.cursorIndex == 0) ? " >" : " "), 5, 5);
                    setColor(16777215);
                    drawLine(92, 43, 92, 38);
                    drawLine(92, 38, 118, 38);
                    drawLine(118, 38, 118, 43);
                    drawLine(82, 36, 82, screenHeight - 9);
                    drawLine(0, 35, screenWidth, 35);
                    if (Game.cursorIndex > 4) {
                        drawLine(83, 74, screenWidth, 74);
                    }
                    int[] coords;
                    if (optIdx == 0) {
                        coords = new int[]{137, 43, 122, 50, 152, 50, 127, 63, 147, 63};
                    } else if (optIdx == 1) {
                        coords = new int[]{137, 43, 122, 48, 152, 48, 122, 61, 152, 61};
                    } else {
                        coords = new int[]{137, 42, 127, 46, 147, 46, 122, 59, 152, 59};
                    }
                    int row = 0;
                    int coord = 0;
                    while (row < 5) {
                        // The icon whose index equals cursorIndex blinks; on the style row
                        // (cursorIndex 0) all five stay lit.
                        if (Game.cursorIndex == 0 || Game.cursorIndex != row || blinkOn) {
                            drawIcon(20, coords[coord] - 34, coords[coord + 1]);
                        }
                        ++row;
                        coord += 2;
                    }
                    drawMarker(94, 78);
                    int slotId = 0;
                    int teamCard = isLeftTeam ? Game.sideTeams[0] : Game.sideTeams[1];
                    int[] ratings = new int[4];
                    // cursorIndex 1 to 6 selects position cursorIndex - 1, whose roster id gives
                    // the name, ratings and health shown.
                    if (Game.cursorIndex > 0) {
                        // animCounter runs 0 to 39, so the preview turns through eight facings
                        // every 40 frames.
                        if (++animCounter >= 40) {
                            animCounter = 0;
                        }
                        slotId = Game.activeSlots[Game.cursorIndex - 1];
                        drawPlayer(97, 80, Game.cursorIndex, teamCard, animCounter / 5, 0);
                        for (int i = 0; i < 4; ++i) {
                            ratings[i] = getPlayerRating(i, slotId);
                        }
                        int total = 0;
                        for (int j = 0; j < 4; ++j) {
                            total += ratings[j];
                        }
                        // Stars from the sum of the four ratings: above 200 gives 5, above 150
                        // gives 4, down to none at 25 or less. Example: 56 + 48 + 44 + 34 = 182
                        // gives 4.
                        int stars = (total > 200) ? 5 : ((total > 150) ? 4 : ((total > 100) ? 3 : ((total > 50) ? 2 : ((total > 25) ? 1 : 0))));
                        for (int star = 0; star < stars; ++star) {
                            drawIcon(21, (star << 3) + 86, 23);
                        }
                        // The name of the player at menuValue + 1 blinks.
                        if (Game.cursorIndex != Game.menuValue + 1 || blinkOn) {
                            drawPlayerName(teamCard, slotId, 5, 23);
                        }
                    }
                    for (int stat = 0; stat < 5; ++stat) {
                        int barY = stat * 14 + 45;
                        // The first bar shows playerHealth scaled down by 128. For example, 4096 fills
                        // 32 columns.
                        int barVal = (Game.cursorIndex > 0) ? ((stat < 1) ? (Game.playerHealth[slotId] >> 7) : ratings[stat - 1]) : 0;
                        drawText(labelFor(50 + stat), 12, stat * 14 + 38);
                        setColor(0);
                        drawRect(12, barY, 64, 4);
                        ++barY;
                        for (int bit = 0; bit < 64; ++bit) {
                            // Even columns are always black, which makes the bar dashed; odd
                            // columns are lit up to barVal, cyan fading to green for health and
                            // yellow fading to red for ratings.
                            if (bit % 2 == 0 || bit <= barVal) {
                                setColor((bit % 2 != 0) ? ((stat < 1) ? packRgb(0, 255, 255 - (bit << 2)) : packRgb(255, 255 - (bit << 2), 0)) : 0);
                                drawLine(12 + bit, barY, 12 + bit, barY + 2);
                            }
                        }
                    }
                    leftLabel = 11;
                    break;
                }
                case 14: {
                    if (Game.aboutFirstPage) {
                        for (int line = 0; line < 5; ++line) {
                            // The third line adds the app's version property; the others get a
                            // trailing space.
                            drawText(labelFor(15 + line) + ((line == 2) ? (": " + getAppProperty("MIDlet-Version")) : " "), col1 - 5, row1 + line * Game.menuRowHeight - 7);
                        }
                        if (blinkOn) {
                            drawScrollArrow((screenWidth >> 1) - 2, screenHeight - 22, true);
                        }
                    } else {
                        for (int line = 0; line < 3; ++line) {
                            drawText(labelFor(15 + line + 5), col1 - 5, row1 + line * Game.menuRowHeight);
                        }
                        if (blinkOn) {
                            drawScrollArrow((screenWidth >> 1) - 2, 8, false);
                        }
                    }
                    leftLabel = -1;
                    break;
                }
                case 56: {
                    // Time-out notice in five lines; only the Next key is offered.
                    for (int line = 0; line < 5; ++line) {
                        drawText(labelFor(56 + line), col1, Game.menuRowHeight * line + row1);
                    }
                    leftLabel = 2;
                    rightLabel = -1;
                    break;
                }
                case 29: {
                    // Team select: the star at the chosen city blinks only after the transition
                    // has finished.
                    drawWorldMap(Game.sideTeams[0], -1);
                    setColor(16777215);
                    drawStar(getCityMapX(Game.sideTeams[0]), getCityMapY(Game.sideTeams[0]), !blinkOn && Game.transitionState <= -1);
                    drawTextAligned(labelFor(32), 0, 5, 2);
                    break;
                }
                case 30:
                case 31: {
                    drawWorldMap(Game.sideTeams[0], -1);
                    setColor(16777215);
                    drawStar(getCityMapX(Game.sideTeams[0]), getCityMapY(Game.sideTeams[0]), blinkOn);
                    drawTextAligned(labelFor(32), 0, 5, 2);
                    break;
                }
                case 33: {
                    // Opponent select: the player's city is a white star, the opponent's a red one
                    // that blinks, or stays compact during the transition.
                    drawWorldMap(Game.sideTeams[0], Game.sideTeams[1]);
                    setColor(16777215);
                    drawStar(getCityMapX(Game.sideTeams[0]), getCityMapY(Game.sideTeams[0]), false);
                    setColor(packRgb(128, 0, 0));
                    drawStar(getCityMapX(Game.sideTeams[1]), getCityMapY(Game.sideTeams[1]), blinkOn || Game.transitionState > -1);
                    drawTextAligned(labelFor(33), 0, 5, 2);
                    break;
                }
                case 106: {
                    // menuValue is the first visible line here. The arrows bound it to 0..58.
                    for (int line = 0; line < 5; ++line) {
                        drawText(labelFor(107 + Game.menuValue + line), 7, row1 + line * Game.menuRowHeight - 7);
                    }
                    leftLabel = -1;
                    if (Game.menuValue > 0 && blinkOn) {
                        drawScrollArrow((screenWidth >> 1) - 2, 8, false);
                    }
                    if (Game.menuValue < 58 && blinkOn) {
                        drawScrollArrow((screenWidth >> 1) - 2, screenHeight - 22, true);
                    }
                    break;
                }
                case 70: {
                    // Challenge completed screen with the team name in the second line.
                    drawTextAligned(labelFor(70), 0, row1, 2);
                    drawTextAligned(labelFor(170 + endScreenTeam), 0, Game.menuRowHeight + row1, 2);
                    drawTextAligned(labelFor(71), 0, (Game.menuRowHeight << 1) + row1, 2);
                    drawTextAligned(labelFor(72), 0, 3 * Game.menuRowHeight + row1, 2);
                    drawTextAligned(labelFor(73), 0, (Game.menuRowHeight << 2) + row1, 2);
                    leftLabel = -1;
                    rightLabel = 49;
                    break;
                }
                case 74: {
                    // A place below first shows the finished text with the place out of 8; first
                    // place shows the winner text.
                    if (Game.leagueFinalRank > 1) {
                        drawTextAligned(labelFor(74), 0, row1, 2);
                        drawTextAligned(labelFor(75), 0, Game.menuRowHeight + row1, 2);
                        drawTextAligned(labelFor(170 + endScreenTeam), 0, (Game.menuRowHeight << 1) + row1 + 5, 2);
                        drawTextAligned(labelFor(76) + ": " + Game.leagueFinalRank + "/8", 0, 3 * Game.menuRowHeight + row1 + 5, 2);
                    } else {
                        drawTextAligned(labelFor(77), 0, row1, 2);
                        drawTextAligned(labelFor(170 + endScreenTeam), 0, Game.menuRowHeight + row1 + 5, 2);
                        drawTextAligned(labelFor(78), 0, (Game.menuRowHeight << 1) + row1 + 5, 2);
                        drawTextAligned(labelFor(79), 0, 3 * Game.menuRowHeight + row1 + 5, 2);
                    }
                    leftLabel = -1;
                    rightLabel = 49;
                    break;
                }
                case 80:
                case 84: {
                    // Mode intro text: labels 80 to 83 for the challenge, 84 to 87 for the league.
                    for (int line = 0; line < 4; ++line) {
                        drawTextAligned(labelFor(currentLevel + line), 0, Game.menuRowHeight * line + row1 - 7, 2);
                    }
                    leftLabel = 2;
                    rightLabel = 49;
                    break;
                }
                case 61:
                case 64:
                case 67: {
                    // Notice or delete questions: three labels starting at the screen's own
                    // number; 61 offers only Next.
                    for (int line = 0; line < 3; ++line) {
                        drawText(labelFor(currentLevel + line), col1 - 5, Game.menuRowHeight * (line + 1) + row1);
                    }
                    if (currentLevel == 61) {
                        leftLabel = 2;
                        rightLabel = -1;
                        break;
                    }
                    leftLabel = 27;
                    rightLabel = 28;
                    break;
                }
                case 42: {
                    drawIcon(22, 0, 0);
                    // Pre-match: both framed flags beside the versus icon, then start match and
                    // your team; the right key shows Menu except in a league.
                    drawIcon(35 + Game.sideTeams[0], 13, 28);
                    drawIcon(35 + Game.sideTeams[1], screenWidth - 36, 28);
                    drawIcon(19, (screenWidth >> 1) - 17, 32);
                    drawTextAligned(labelFor(Game.modeScreen), 0, 5, 2);
                    drawTextAligned(labelFor(42), 0, 3 * Game.menuRowHeight + row1 - 5, 2);
                    drawTextAligned(labelFor(37), 0, (Game.menuRowHeight << 2) + row1 - 5, 2);
                    if (Game.modeScreen != 30) {
                        rightLabel = 49;
                    }
                    break;
                }
                case 45: {
                    // Result seen from the human side: won, lost or draw, then the score.
                    drawTextAligned(labelFor(isLeftTeam ? ((Game.matchScore[0] > Game.matchScore[1]) ? 46 : ((Game.matchScore[1] > Game.matchScore[0]) ? 47 : 48)) : ((Game.matchScore[1] > Game.matchScore[0]) ? 46 : ((Game.matchScore[0] > Game.matchScore[1]) ? 47 : 48))), 0, Game.menuRowHeight + row1 - 8, 2);
                    drawTextAligned(Game.matchScore[0] + "-" + Game.matchScore[1], 0, (Game.menuRowHeight << 1) + row1 - 8, 2);
                    // A friendly offers Menu on the left key, other modes Next.
                    leftLabel = ((Game.modeScreen != 29) ? 2 : 49);
                    rightLabel = -1;
                    break;
                }
                case 36: {
                    // Fixture grid: black lines with a lavender line just above or left of each
                    // one for a bevel, then four fixtures from cursorIndex with day number, scores
                    // (blank while -1) and both flags.
                    setColor(Game.COLOR_CHARCOAL);
                    fillRect(0, 0, screenWidth, 29);
                    fillRect(0, 101, screenWidth, screenHeight - 101);
                    setColor(0);
                    drawLine(20, 29, 20, 98);
                    drawLine(0, 28, screenWidth, 28);
                    drawLine(0, 46, screenWidth, 46);
                    drawLine(0, 64, screenWidth, 64);
                    drawLine(0, 82, screenWidth, 82);
                    drawLine(0, 100, screenWidth, 100);
                    setColor(Game.COLOR_LAVENDER);
                    drawLine(19, 29, 19, 98);
                    drawLine(0, 27, screenWidth, 27);
                    drawLine(0, 45, screenWidth, 45);
                    drawLine(0, 63, screenWidth, 63);
                    drawLine(0, 81, screenWidth, 81);
                    drawLine(0, 99, screenWidth, 99);
                    drawTextAligned(labelFor(97) + ": " + Game.menuValue + "/14", 0, 10, 2);
                    int rowNo = 1;
                    int matchNo = Game.cursorIndex;
                    while (matchNo < Game.cursorIndex + 4) {
                        int group = (matchNo >> 2) + 1;
                        drawText("" + group, (group > 9) ? 0 : 4, rowNo * Game.menuRowHeight + 16);
                        drawTextAligned("-", 9, rowNo * Game.menuRowHeight + 16, 2);
                        drawTextAligned((Game.leagueResults[matchNo][0] > -1) ? ("" + Game.leagueResults[matchNo][0]) : " ", screenWidth >> 1, rowNo * Game.menuRowHeight + 16, 1);
                        drawText((Game.leagueResults[matchNo][1] > -1) ? ("" + Game.leagueResults[matchNo][1]) : " ", (screenWidth >> 1) + 18, rowNo * Game.menuRowHeight + 16);
                        drawIcon(27 + getFixtureTeam(Game.campaignTeam, matchNo << 1), (screenWidth >> 1) - 33, rowNo * Game.menuRowHeight + 15);
                        drawIcon(27 + getFixtureTeam(Game.campaignTeam, (matchNo << 1) + 1), (screenWidth >> 1) + 33, rowNo * Game.menuRowHeight + 15);
                        ++matchNo;
                        ++rowNo;
                    }
                    if (Game.cursorIndex > 0 && blinkOn) {
                        drawScrollArrow((screenWidth >> 1) - 2, 22, false);
                    }
                    // The down arrow disappears once cursorIndex reaches 52. The four visible rows
                    // then end at leagueResults index 55.
                    if (Game.cursorIndex < 52 && blinkOn) {
                        drawScrollArrow((screenWidth >> 1) - 2, 102, true);
                    }
                    leftLabel = -1;
                    break;
                }
                case 35: {
                    setColor(Game.COLOR_CHARCOAL);
                    fillRect(0, 0, screenWidth, 17);
                    fillRect(0, 91, screenWidth, screenHeight - 91);
                    setColor(0);
                    drawLine(11, 19, 11, 88);
                    drawLine(29, 0, 29, 88);
                    drawLine(49, 0, 49, 88);
                    drawLine(69, 0, 69, 88);
                    drawLine(89, 0, 89, 88);
                    drawLine(109, 0, 109, 88);
                    drawLine(0, 18, screenWidth, 18);
                    drawLine(0, 36, screenWidth, 36);
                    drawLine(0, 54, screenWidth, 54);
                    drawLine(0, 72, screenWidth, 72);
                    drawLine(0, 90, screenWidth, 90);
                    setColor(Game.COLOR_LAVENDER);
                    drawLine(10, 18, 10, 88);
                    drawLine(28, 0, 28, 88);
                    drawLine(48, 0, 48, 88);
                    drawLine(68, 0, 68, 88);
                    drawLine(88, 0, 88, 88);
                    drawLine(108, 0, 108, 88);
                    drawLine(0, 17, screenWidth, 17);
                    drawLine(0, 35, screenWidth, 35);
                    drawLine(0, 53, screenWidth, 53);
                    drawLine(0, 71, screenWidth, 71);
                    drawLine(0, 89, screenWidth, 89);
                    for (int i = 0; i < 5; ++i) {
                        drawText(labelFor(89 + i), 31 + i * 20, 6);
                    }
                    drawTextAligned(labelFor(94), 0, 92, 2);
                    drawTextAligned(labelFor(95), 0, 100, 2);
                    int rowNo = 1;
                    // Rows show ranks cursorIndex to cursorIndex + 3; the inner loop finds each
                    // team whose column 5 holds that rank.
                    int rank = Game.cursorIndex;
                    while (rank < Game.cursorIndex + 4) {
                        for (int team = 0; team < 8; ++team) {
                            // Each listed number shows every team whose column 5 equals it.
                            if (rank == Game.leagueTable[team][5]) {
                                int iconIdx = team;
                                // Team 7's flag is replaced by campaignTeam's only when
                                // campaignTeam is outside 0 to 7, which the probe loop finds by
                                // reaching 8.
                                if (team == 7) {
                                    int probe;
                                    for (probe = 0; probe < 8 && probe != Game.campaignTeam; ++probe) {}
                                    if (probe == 8) {
                                        iconIdx = Game.campaignTeam;
                                    }
                                }
                                drawIcon(27 + iconIdx, 13, rowNo * Game.menuRowHeight + 4);
                                drawText(String.valueOf(rank + 1), 1, rowNo * Game.menuRowHeight + 6);
                                for (int col = 0; col < 5; ++col) {
                                    drawText(String.valueOf(Game.leagueTable[team][col]), 31 + col * 20, rowNo * Game.menuRowHeight + 6);
                                }
                            }
                        }
                        ++rank;
                        ++rowNo;
                    }
                    if (Game.cursorIndex > 0 && blinkOn) {
                        drawScrollArrow(2, 12, false);
                    }
                    if (Game.cursorIndex < 4 && blinkOn) {
                        drawScrollArrow(2, 92, true);
                    }
                    leftLabel = -1;
                    break;
                }
                case 49: {
                    // Main menu rows; Resume appears above New game when a match is paused or
                    // menuValue is negative.
                    if (Game.menuValue < 0 || Game.matchPaused) {
                        drawText(labelFor(102), col1, -Game.menuRowHeight + row1);
                    }
                    drawText(labelFor(9), col1, row1);
                    drawText(labelFor(10), col1, Game.menuRowHeight + row1);
                    drawText(labelFor(106), col1, (Game.menuRowHeight << 1) + row1);
                    drawText(labelFor(14), col1, 3 * Game.menuRowHeight + row1);
                    drawText(labelFor(23), col1, (Game.menuRowHeight << 2) + row1);
                    rightLabel = 23;
                    break;
                }
                default:
                    break;
            }
            // Closing or opening frame transition drawn as nested rectangles
            if (Game.transitionState > -1) {
                // ballHeight grows by 12 while transitionState is 1 or more and shrinks by 12 at 0. Each
                // frame draws ballHeight one-pixel black rings inward from the screen edge.
                Game.ballHeight += ((Game.transitionState < 1) ? -12 : 12);
                setColor(0);
                for (int ring = 0; ring < Game.ballHeight; ++ring) {
                    drawRect(ring, ring, screenWidth - (ring << 1), screenHeight - (ring << 1));
                }
                // With transitionState 2 the frame closes and then drops to 0, which reopens it from
                // full size. With transitionState 1 it closes and stops at -1. For example, a 176 by 208
                // screen closes once ballHeight passes 92, after 8 frames.
                if ((Game.transitionState > 0 && Game.ballHeight > Math.max(screenWidth >> 1, screenHeight >> 1) - 12) || (Game.transitionState < 1 && Game.ballHeight < 0)) {
                    if (Game.transitionState > 1) {
                        Game.transitionState = 0;
                    } else {
                        Game.transitionState = -1;
                    }
                }
            }
            // Map screens draw no soft-key labels.
            if (currentLevel != 29 && currentLevel != 33 && currentLevel != 30 && currentLevel != 31 && currentLevel != 2) {
                drawBottomLabels(leftLabel, rightLabel);
            }
        }
    }

	/**
	 * Paints the ground layer of the match in world pixels, the camera shift already applied:
	 * pitch markings, walls and goals, shadows of units and ball, then the selection ring. It runs
	 * before the units, so their sprites cover the shadows.
	 */
	public static final void drawPitch() {

		clearScreen(COLOR_MID_GRAY);
		setColor(COLOR_GRAY);
		// Two four-sided outlines and one long line form the pitch markings.
		drawLine(-295, 234, -255, 214);
		drawLine(-255, 214, -166, 258);
		drawLine(-166, 258, -206, 278);
		drawLine(-206, 278, -295, 234);
		drawLine(46, 62, 86, 42);
		drawLine(86, 42, 175, 86);
		drawLine(175, 86, 135, 106);
		drawLine(135, 106, 46, 62);
		drawLine(-190, 95, 64, 222);

		drawIcon(8, 104, 19);

		// Wall tiles in a diagonal row at 32-pixel x and 16-pixel y steps, leaving positions 3 and
		// 4 open.
		for (int iat = 0; iat < 8; iat++)
			if (iat != 3 && iat != 4)
				drawIcon(10, iat << 5, (iat << 4) - 16);

		drawSprite(96, 31, 2, 32, 8, 32, 6);
		drawSprite(154, 60, 2, 32, 6, 32, 6);

		// Thirteen tiles down the other diagonal, each with a top piece 30 pixels higher.
		for (int iu = -1; iu < 12; iu++) {
			int ix = -(iu << 5) - 30;
			int iy = (iu << 4) - 16;
			drawIcon(15, ix, iy - 30);
			drawIcon(11, ix, iy);
		}

		// player shadows
		setColor(COLOR_DARK_GRAY);
		// Shadows sit 16 pixels below the sprite top, under each unit's feet.
		for (int iu = 0; iu < 10; iu++)
			fillRoundRect(unitStats[iu][2] - 2, 16 + unitStats[iu][3], 21, 6, 50, 50);

		// shadow shrinks as the range grows
		int h = ballHeight > 20 ? 3 : ballHeight > 10 ? 4 : 5;
		// Example: ballHeight 12 gives a 6 by 4 shadow, and height 0 gives 9 by 5.
		int w = ballHeight > 17 ? 4 : ballHeight > 13 ? 5 : ballHeight > 6 ? 6
				: ballHeight > 4 ? 7 : ballHeight > 3 ? 8 : 9;
		// ballScreenY already subtracts the height, so adding it back puts the shadow on the
		// ground.
		fillRoundRect(ballScreenX - 2, 4 + ballScreenY + ballHeight, w, h, 50, 50);

		// highlight of the selected player
		if ((ballHolder <= -1 || !isKeeper(ballHolder)) && scoringSide < 0) {
			// The ring is green while the controlled unit performs a trick, and slightly larger
			// while it holds the ball.
			setColor(trickVariant > -1 && trickPerformer == controlledUnit
					? COLOR_GREEN : 0xFFFFFF);
			drawRoundRect(unitStats[controlledUnit][2] - 2,
					16 + unitStats[controlledUnit][3], controlledUnit != ballHolder ? 21 : 23,
					controlledUnit != ballHolder ? 6 : 8, 50, 50);
		}

	}

	/**
	 * Paints what covers the units: near walls, goal frames, trees and other props at fixed world
	 * pixels, then the HUD: the aim marker, markers for units outside the view, the score with
	 * both flags and the trick name.
	 */
	public static final void drawScene() {

		for (int iu = 0; iu < 8; ++iu)
			if (iu != 3 && iu != 4)
				drawIcon(10, (iu << 5) - 383, (iu << 4) + 176);

		drawSprite(-287, 223, 2, 32, 2, 32, 6);
		drawSprite(-227, 253, 2, 32, 4, 32, 6);

		for (int iu = 0; iu < 13; ++iu) {
			int ix = -(iu << 5) + 225;
			int iy = (iu << 4) + 112;
			drawIcon(15, ix, iy + 13);
			drawIcon(11, ix, iy);
		}

		drawIcon(7, -290, 217);

		for (int iu = 0; iu < 15; ++iu)
			drawIcon(18, -(iu * 24) - 275, iu * 12 - 134);

		drawIcon(17, -310, 110);
		drawIcon(17, -110, 10);
		drawIcon(17, 200, 151);
		drawIcon(17, 0, 253);

		drawIcon(16, 170, 177);
		drawIcon(16, -30, 277);
		drawIcon(16, -260, 85);

		drawIcon(14, 175, 35);
		drawIcon(14, 180, 50);
		drawIcon(14, 205, 55);
		drawIcon(13, 200, 25);
		drawIcon(13, -350, 230);
		drawIcon(13, -320, 275);

		drawIcon(12, 70, 5);
		drawIcon(12, 235, 30);
		drawIcon(12, -200, 305);
		drawIcon(12, -370, 285);

		for (int iu = 0; iu < 15; ++iu)
			drawIcon(18, 328 - iu * 24, 148 + iu * 12);

		int iq;
		// iq is assigned only while idle, because of short-circuiting; the orbit marker shows only
		// when the larger of ballHolder and lastKicker is on the same side as controlledUnit.
		if (scoringSide < 0 && (iq = Math.max(ballHolder, lastKicker)) > -1
				&& isLeftSide(iq) == isLeftSide(controlledUnit))
			if (isLeftSide(iq))
				drawIcon(1, isoX(sweepX, 8640), isoY(sweepX, 8640) - 5);
			else
				drawIcon(2, isoX(sweepX, 0) - 10, isoY(sweepX, 0));

		// team-coloured markers
		if (!matchPaused && scoringSide < 0) {
			// Units outside the view get a small team-coloured square at the screen edge where
			// updateLayout clamped their marker.
			for (int iu = 0; iu < 10; ++iu)
				if (!unitFlags[iu][0] && iu != controlledUnit) {
					setColor(teamColors[isLeftSide(iu) ? 0 : 1]);
					fillRect(unitStats[iu][6] + 1, unitStats[iu][7] + 1, 2, 2);
					setColor(0x000000);
					drawRect(unitStats[iu][6], unitStats[iu][7], 3, 3);
				}

			// larger marker for the selected player
			if (!unitFlags[controlledUnit][0]) {
				// At the right edge the larger marker moves 2 pixels left to stay visible.
				int w = unitStats[controlledUnit][6] == cameraX + screenWidth - 3 ? -2 : 0;
				setColor(teamColors[isLeftSide(controlledUnit) ? 0 : 1]);
				fillRect(unitStats[controlledUnit][6] + 1 + w, unitStats[controlledUnit][7] + 1, 4, 4);
				setColor(0xFFFFFF);
				drawRect(unitStats[controlledUnit][6] + w, unitStats[controlledUnit][7], 5, 5);
			}
		}

		// score board
		drawIcon(27 + sideTeams[0], cameraX, cameraY);
		drawIcon(27 + sideTeams[1], cameraX + 54, cameraY);
		// A single-digit left score moves 8 pixels right to stay centred.
		drawText(matchScore[0] + "-" + matchScore[1],
				cameraX + 14 + (matchScore[0] < 10 ? 8 : 0), cameraY + 1);
		// Any trickVariant above 2 shows the last name.
		if (trickVariant > -1 && trickPerformer == controlledUnit)
			drawTextAligned(trickVariant == 0 ? "back lob" : trickVariant == 1 ? "panna" : trickVariant == 2 ? "twister" : "self heady",
					cameraX, cameraY + 13, 2);

	}

    /**
     * Chooses one AI action for unit cardNum this frame. The pass receiver waits or runs at the
     * ball; keepers dive, hold position or kick; an outfield holder tries a trick, shot, pass or
     * dribble turn; the pressing unit chases and tackles; the rest walk to blended formation
     * spots. Most branches end by setting a facing and calling faceAndAdvance.
     */
    public final void updateEntity(int cardNum, int side, boolean onLeftSide, boolean keeper, boolean holdsBall, boolean controlledOnLeft, boolean holderOnLeft, int free1, int free2)
    {
        // Column 15 below 0 means the lockout has ended; then randomInt(5) of 0 makes the receiver
        // run at the ball (state 5). Setting 5 keeps it waiting a few frames.
        if (cardNum == passReceiver) {
            if (unitStats[cardNum][15] < 0 && randomInt(5) < 1) {
                unitStats[cardNum][0] = 5;
                unitFlags[cardNum][1] = true;
            }

            unitStats[cardNum][15] = 5;
            return;
        }

        if (keeper) {
            // A keeper's goal line: y 0 for the left side, 8640 for the right.
            int yGoal = onLeftSide ? 0 : 8640;
            // Dives only for a flying shot (kind 3) whose path ends on this goal line between x
            // 2280 and 3560, with no other dive running and its lockout over.
            if (divingKeeper < 0 && kickPhase == 1 && animCounter == 3 && yGoal == kickEdgeY && unitStats[cardNum][15] < 0 && kickEdgeX > 2280 && kickEdgeX < 3560) {
                int xDiff;
                int distance;
                if ((distance = Math.abs(xDiff = unitStats[cardNum][8] - kickEdgeX)) > 600) {
                    // Angle 0 when the keeper is left of the point and 180 when right of it; 80 is
                    // added to reach past the ball.
                    diveAngle = xDiff < 0 ? 0 : 180;
                    diveXIncreasing = xDiff < 0;
                    diveLength = distance + 80;
                    divingKeeper = cardNum;
                    diveDecay = 20;
                    // smallest step count whose decaying sum covers the distance
                    int sum = 0;
                    int steps = 0;
                    // Finds the smallest step count n for which n + (n-20) + (n-40) + … (positive
                    // terms only) reaches diveLength. For diveLength 681, n=155 gives 680 and
                    // n=156 gives 688, so diveStep becomes 156. The sum is rebuilt on each pass,
                    // and the loop ends because the sum grows with n.
                    while (sum < diveLength) {
                        steps++;
                        sum = 0;
                        for (int step = steps; step > 0; step -= diveDecay) {
                            sum += step;
                        }
                    }
                    diveStep = steps;
                    diveDistance = diveStep;
                    // Arc factor for a 35-degree jump over the dive length.
                    diveArcFactor = LibGame.speedForRange(diveLength, 35);
                    return;
                }

                // A shot passing within 600 of the keeper only sets a short lockout.
                unitStats[cardNum][15] = 3;
            }

            if (!holdsBall) {
                // The keeper holds position when its own side has the ball or the ball is at least
                // 1520 from the goal centre; otherwise it runs at the ball.
                if (ballHolder >= 0 && onLeftSide == holderOnLeft || 2310400 <= distanceSquared(ballX, ballY, 2920, yGoal)) {
                    int formationY = getCurrentFormationPosition(onLeftSide, false, unitStats[cardNum][1]);
                    // Maps ballZone to a zone line: 0→540, 1 or 7→1080, 2 or 8→3240, 4 or
                    // 11→5400, 5→7560, anything else→8100. The second test of 11 is never reached.
                    int zoneY = ballZone == 0 ? 540
                            : ballZone != 1 && ballZone != 7
                            ? ballZone != 2 && ballZone != 8 ? ballZone != 4 && ballZone != 11 ? ballZone != 5 && ballZone != 11 ? 8100 : 7560 : 5400 : 3240
                            : 1080;
                    int zoneOffset;
                    int zone = (zoneOffset = ballY - zoneY) < 0
                            ? ballZone == 0 ? 0
                            : ballZone == 1 ? 0
                            : ballZone == 2 ? 1
                            : ballZone == 4 ? 2
                            : ballZone == 5 ? 4 : ballZone == 7 ? 0 : ballZone == 8 ? 7 : ballZone == 10 ? 8 : ballZone == 11 ? 10 : ballX < 4320 ? 5 : 11
                            : ballZone == 0 ? ballX < 4320 ? 1 : 7
                            : ballZone == 1 ? 2
                            : ballZone == 2 ? 4 : ballZone == 4 ? 5 : ballZone == 5 ? 6 : ballZone == 7 ? 8 : ballZone == 8 ? 10 : ballZone == 10 ? 11 : 6;
                    int zoneDist;
                    // Weight 8 within 135 of the zone line falls by one per 135 units, down to 1
                    // beyond 945.
                    int weight = (zoneDist = Math.abs(zoneOffset)) < 135 ? 8
                            : zoneDist < 270 ? 7
                            : zoneDist < 405 ? 6 : zoneDist < 540 ? 5 : zoneDist < 675 ? 4 : zoneDist < 810 ? 3 : zoneDist < 945 ? 2 : 1;
                    // Keeper x follows the ball plus a random multiple of 16 toward the field,
                    // kept inside 2520..3640.
                    int targetX = LibGame.clamp(ballX + (onLeftSide ? 1 : -1) * (randomInt(10) << 4), 2520, 3640);
                    // Blends the formation y with the neighbouring zone's y by weight/16. Example:
                    // weight 8, 2000 and 3000 give 2500.
                    int targetY = (16 - weight) * formationY + weight * getFormationPosition(onLeftSide, false, unitStats[cardNum][1], zone) >> 4;
                    unitStats[cardNum][16] = targetX;
                    unitStats[cardNum][17] = targetY;
                    // Within 160 of its target the keeper stops and watches the ball.
                    if (25600 > distanceSquared(unitStats[cardNum][16], unitStats[cardNum][17], unitStats[cardNum][8], unitStats[cardNum][9])) {
                        unitStats[cardNum][11] = 0;
                        unitStats[cardNum][5] = -1;
                        if (!holdsBall) {
                            faceTowards(cardNum, ballX, ballY);
                            return;
                        }
                        unitStats[cardNum][4] = onLeftSide ? 270 : 90;
                        return;
                    }
                    faceAndAdvance(cardNum, unitStats[cardNum][16], unitStats[cardNum][17]);
                    return;
                }
                faceAndAdvance(cardNum, ballX, ballY);
                return;
            }
            // A keeper with the ball stands still and kicks once its lockout ends: when it is not
            // on the human side, randomInt(5) of 2 or less gives a lob, otherwise a pass.
            unitStats[cardNum][11] = 0;
            unitStats[cardNum][0] = 0;
            if (unitStats[cardNum][15] < 0) {
                launchBall(onLeftSide != controlledOnLeft && randomInt(5) <= 2 ? 1 : 0);
                return;
            }
        } else if (holdsBall) {
            int cumulative = -1;
            int choice = -1;
            int[] weights = new int[26];
            // randomInt(7) of 0 tries a trick; startTrick does nothing when no target is marked,
            // and the holder still ends its turn.
            if (randomInt(7) < 1 && trickTarget != controlledUnit) {
                startTrick();
                return;
            }
            // Half the time it shoots when within 640 of the goal it attacks.
            if (randomInt(2) < 1 && 409600 > distanceSquared(2920, onLeftSide ? 8640 : 0, ballX, ballY)) {
                launchBall(3);
                return;
            }
            // The index of the keeper across the field from this side. The keeperIndex further
            // below is the reverse.
            int keeperIndex = onLeftSide ? 5 : 0;
            // Within 400 of the opposing keeper it shoots, or passes when randomInt(4) gives 0.
            if (160000 > distanceSquared(unitStats[keeperIndex][8], unitStats[keeperIndex][9], ballX, ballY)) {
                launchBall(randomInt(4) < 1 ? 0 : 3);
                return;
            }
            // Half the time, with an opponent within 400, the holder turns to attack and passes to
            // its most advanced teammate, or kicks when it is that teammate.
            if (randomInt(2) < 1) {
                int opponent = findNearestToBall(!onLeftSide);
                if (160000 > distanceSquared(unitStats[opponent][8], unitStats[opponent][9], ballX, ballY)) {
                    unitStats[cardNum][4] = onLeftSide ? 270 : 90;
                    int receiver;
                    if ((receiver = findMostAdvancedUnit(onLeftSide)) != cardNum) {
                        passReceiver = receiver;
                        launchBall(4);
                        return;
                    }
                    launchBall(randomInt(3) < 1 ? 3 : 0);
                    return;
                }
            }
            // Weighted decisions come every 7 plus randomInt(5) frames, not every frame.
            if (--kickTimer < 0) {
                kickTimer = 7 + randomInt(5);
                int zone = ballZone;
                if (!onLeftSide) {
                    // The right side reads its weight row from the zone paired with ballZone:
                    // 0↔6, 1↔11, 2↔10, 4↔8 and 5↔7. Zone 11 falls to the final default of 1.
                    zone = zone == 0 ? 6
                            : zone == 1 ? 11
                            : zone == 2 ? 10
                            : zone == 4 ? 8 : zone == 5 ? 7 : zone == 6 ? 0 : zone == 7 ? 5 : zone == 8 ? 4 : zone == 10 ? 2 : 1;
                }
                // weights: [0..2] action, [3..7] direction, [8..25] pass target per option
                switch (zone) {
                    case 0:
                        weights = new int[] {2, 9, 1, 1, 8, 1, 8, 1, 0, 7, 7, 5, 3, 3, 0, 7, 7, 5, 3, 3, 0, 7, 7, 5, 3, 3};
                        break;
                    case 1:
                        weights = new int[] {1, 3, 3, 2, 9, 3, 3, 1, 0, 8, 1, 2, 2, 2, 0, 8, 1, 2, 2, 2, 2, 0, 1, 8, 2, 2};
                        break;
                    case 2:
                        weights = new int[] {0, 9, 2, 3, 7, 9, 2, 1, 0, 9, 1, 2, 1, 1, 1, 0, 2, 8, 1, 1, 8, 2, 1, 0, 1, 1};
                        break;
                    case 4:
                        weights = new int[] {1, 6, 9, 3, 7, 9, 2, 1, 1, 0, 2, 8, 2, 2, 1, 2, 8, 0, 2, 2, 8, 3, 1, 0, 2, 2};
                        break;
                    case 5:
                        weights = new int[] {9, 2, 5, 7, 9, 7, 2, 1, 1, 0, 2, 9, 1, 0, 1, 2, 9, 0, 1, 0, 9, 2, 1, 0, 1, 0};
                        break;
                    case 6:
                        weights = new int[] {9, 0, 1, 1, 2, 9, 2, 1, 1, 2, 2, 0, 1, 1, 1, 7, 7, 0, 1, 1, 1, 1, 1, 0, 1, 1};
                        break;
                    case 7:
                        weights = new int[] {9, 2, 5, 1, 3, 3, 9, 2, 0, 1, 8, 2, 2, 2, 0, 1, 8, 2, 2, 2, 2, 1, 0, 7, 2, 2};
                        break;
                    case 8:
                        weights = new int[] {0, 9, 2, 1, 2, 7, 7, 3, 0, 1, 9, 2, 1, 2, 1, 2, 0, 7, 1, 2, 1, 2, 7, 0, 1, 1};
                        break;
                    case 10:
                        weights = new int[] {1, 6, 9, 1, 2, 9, 7, 3, 1, 2, 0, 8, 1, 3, 1, 8, 2, 0, 1, 3, 1, 3, 8, 0, 1, 3};
                        break;
                    case 11:
                        weights = new int[] {9, 5, 2, 1, 2, 7, 8, 9, 1, 2, 0, 9, 0, 1, 1, 8, 2, 0, 1, 0, 1, 2, 9, 0, 0, 1};
                        break;
                    default:
                        break;
                }
                // Worked choice: weights 2, 9, 1 give rolls 0 and 1 a shot, 2 to 10 a pass and 11
                // a dribble, because cumulative starts at -1 and grows by each weight.
                int roll = randomInt(weights[0] + weights[1] + weights[2]);
                for (; cumulative < roll; cumulative += weights[choice]) {
                    choice++;
                }
                if (choice == 0) {
                    launchBall(3);
                    return;
                }
                if (choice == 1) {
                    // Each option owns six consecutive weights starting at index 8, so
                    // teamStyles[side] must be 0, 1 or 2 to stay inside the 26-entry table.
                    int start = 8 + 6 * teamStyles[side];
                    int pick = start - 1;
                    int passRoll = randomInt(weights[start] + weights[start + 1] + weights[start + 2] + weights[start + 3] + weights[start + 4] + weights[start + 5]);
                    for (int total = -1; total < passRoll; total += weights[pick]) {
                        pick++;
                    }
                    // Targets 1 to 4 pass to the unit in that formation slot; 5 and 6 become long
                    // balls to fixed spots (kinds 13 and 14).
                    int target = pick - start + 1;
                    aimAngle = onLeftSide ? 270 : 90;
                    if (target < 5) {
                        passReceiver = findUnitBySlot(onLeftSide, target);
                        launchBall(4);
                        return;
                    }
                    launchBall(target < 6 ? 13 : 14);
                    return;
                }
                int direction = 2;
                int directionRoll = randomInt(weights[3] + weights[4] + weights[5] + weights[6] + weights[7]);
                for (int total = -1; total < directionRoll; total += weights[direction]) {
                    direction++;
                }
                // direction 3 to 7 gives 0, 315, 270, 225 or 180 degrees; the right side turns it
                // around.
                int angle = (360 - (direction - 3) * 45) % 360;
                if (!onLeftSide) {
                    angle = LibGame.oppositeAngle(angle);
                }
                startRotation(cardNum, angle);
                return;
            }
        } else if (onLeftSide != controlledOnLeft && (unitStats[cardNum][1] == getFormationSlot(onLeftSide) && (ballHolder < 0 || onLeftSide != holderOnLeft)
                || 313600 > distanceSquared(ballX, ballY, getCurrentFormationPosition(onLeftSide, true, unitStats[cardNum][1]), getCurrentFormationPosition(onLeftSide, false, unitStats[cardNum][1])) && (ballHolder < 0 || onLeftSide != holderOnLeft))) {
            // With a loose ball it always runs straight at it; otherwise half the time it aims at
            // a point offset by up to 47 in each axis.
            if (randomInt(ballHolder < 0 ? 1 : 2) < 1) {
                // When ballHolder is negative, both offsets are zero and the unit heads straight
                // for the cursor.
                int offsetX = ballHolder < 0 ? 0 : randomInt(48) * (randomInt(2) < 1 ? 1 : -1);
                int offsetY = ballHolder < 0 ? 0 : randomInt(48) * (randomInt(2) < 1 ? 1 : -1);
                faceAndAdvance(cardNum, ballX + offsetX, ballY + offsetY);
                return;
            }
            // Otherwise it tackles half the time once its lockout has ended and the ball is within
            // 352.
            if (ballHolder > -1 && unitStats[cardNum][15] < 0 && randomInt(2) < 1 && 123904 > distanceSquared(ballX, ballY, unitStats[cardNum][8], unitStats[cardNum][9])) {
                faceAndAdvance(cardNum, ballX, ballY);
                startTackle(cardNum);
                return;
            }
        } else {
            int targetX;
            int targetY;
            // The two free units from findFreeUnit take fixed support spots on x 2920.
            if (cardNum == free1) {
                targetX = 2920;
                targetY = onLeftSide ? 6912 : 1728;
            } else if (cardNum == free2) {
                targetX = 2920;
                targetY = onLeftSide ? 2160 : 6480;
            } else {
                targetX = getCurrentFormationPosition(onLeftSide, true, unitStats[cardNum][1]);
                int baseY;
                int formationY = baseY = getCurrentFormationPosition(onLeftSide, false, unitStats[cardNum][1]);
                int sideOffset = Math.abs(ballX - 2920);
                int zoneY = ballZone == 0 ? 540
                        : ballZone != 1 && ballZone != 7
                        ? ballZone != 2 && ballZone != 8 ? ballZone != 4 && ballZone != 11 ? ballZone != 5 && ballZone != 11 ? 8100 : 7560 : 5400 : 3240 : 1080;
                int zoneOffset;
                int zone = (zoneOffset = ballY - zoneY) < 0
                        ? ballZone == 0 ? 0
                        : ballZone == 1 ? 0
                        : ballZone == 2 ? 1
                        : ballZone == 4 ? 2
                        : ballZone == 5 ? 4 : ballZone == 7 ? 0 : ballZone == 8 ? 7 : ballZone == 10 ? 8 : ballZone == 11 ? 10 : ballX < 4320 ? 5 : 11
                        : ballZone == 0 ? ballX < 4320 ? 1 : 7
                        : ballZone == 1 ? 2
                        : ballZone == 2 ? 4 : ballZone == 4 ? 5 : ballZone == 5 ? 6 : ballZone == 7 ? 8 : ballZone == 8 ? 10 : ballZone == 10 ? 11 : 6;
                int zoneDist;
                int weightY = (zoneDist = Math.abs(zoneOffset)) < 135 ? 8
                        : zoneDist < 270 ? 7
                        : zoneDist < 405 ? 6 : zoneDist < 540 ? 5 : zoneDist < 675 ? 4 : zoneDist < 810 ? 3 : zoneDist < 945 ? 2 : 1;
                // Within 1460 of x 2920 the x target also blends toward the zone's counterpart on
                // the other half.
                if (sideOffset < 1460) {
                    int sideZone = ballZone == 0 ? 0
                            : ballZone == 1 ? 7
                            : ballZone == 2 ? 8
                            : ballZone == 4 ? 10 : ballZone == 5 ? 11 : ballZone == 7 ? 1 : ballZone == 8 ? 2 : ballZone == 10 ? 4 : ballZone == 11 ? 5 : 6;
                    int weightX = sideOffset < 182 ? 8
                            : sideOffset < 365 ? 7
                            : sideOffset < 546 ? 6 : sideOffset < 730 ? 5 : sideOffset < 910 ? 4 : sideOffset < 1095 ? 3 : sideOffset < 1274 ? 2 : 1;
                    targetX = (16 - weightX) * targetX + weightX * getFormationPosition(onLeftSide, true, unitStats[cardNum][1], sideZone) >> 4;
                }
                int blendedY = (16 - weightY) * formationY + weightY * getFormationPosition(onLeftSide, false, unitStats[cardNum][1], zone) >> 4;
                // A teammate whose base y lies behind the holder moves 1440 forward to support.
                if (ballHolder > -1 && holderOnLeft == onLeftSide && (holderOnLeft && baseY > unitStats[ballHolder][9] || !holderOnLeft && baseY < unitStats[ballHolder][9])) {
                    blendedY += onLeftSide ? 1440 : -1440;
                }
                // Outfield targets stay within y 2160..6480, out of both end quarters.
                targetY = Math.max(Math.min(blendedY, 6480), 2160);
            }
            unitStats[cardNum][16] = targetX;
            unitStats[cardNum][17] = targetY;
            boolean pressing = false;
            int keeperIndex = onLeftSide ? 0 : 5;
            // While a left unit holds the ball, the unit in slot 1 drops to 1600 in front of its
            // keeper and gives the keeper a 30-frame lockout.
            if (ballHolder > -1 && isLeftSide(ballHolder) && cardNum == findUnitBySlot(onLeftSide, 1)) {
                unitStats[keeperIndex][15] = 30;
                pressing = true;
                unitStats[cardNum][16] = unitStats[keeperIndex][8];
                unitStats[cardNum][17] = unitStats[keeperIndex][9] + ((onLeftSide ? 1 : -1) * 100 << 4);
            }
            // Against the human side, randomInt(5) of 0 clears the keeper's lockout.
            if (controlledOnLeft != isLeftSide(keeperIndex) && randomInt(5) < 1) {
                unitStats[keeperIndex][15] = -1;
            }
            // Within 160 of its target the unit stops; it watches a ball within 2560 and otherwise
            // faces the attack direction.
            if (25600 > distanceSquared(unitStats[cardNum][16], unitStats[cardNum][17], unitStats[cardNum][8], unitStats[cardNum][9])) {
                if (pressing) {
                    // Rarely starts one of the match tracks when music has stopped.
                    if (randomInt(20) < 1 && LibGame.isMusicStopped()) {
                        playMusic("x" + randomInt(2), randomInt(3));
                    }
                    int teamStart;
                    int mate;
                    for (mate = (teamStart = onLeftSide ? 5 : 0) + 1; mate < teamStart + 5
                            && ((!onLeftSide || unitStats[mate][9] >= 7040) && (onLeftSide || unitStats[mate][9] <= 1600)); mate++) {
                        // stops at the first teammate outside the end zone
                    }
                    // The keeper's lockout is cleared only when all four teammates are inside the
                    // far end zone.
                    if (mate == teamStart + 5) {
                        unitStats[keeperIndex][15] = -1;
                    } else {
                        unitStats[keeperIndex][15] = 30;
                    }
                }
                unitStats[cardNum][11] = 0;
                unitStats[cardNum][5] = -1;
                if (!holdsBall && 6553600 > distanceSquared(ballX, ballY, unitStats[cardNum][8], unitStats[cardNum][9])) {
                    faceTowards(cardNum, ballX, ballY);
                    return;
                }
                unitStats[cardNum][4] = onLeftSide ? 270 : 90;
                return;
            }
            faceAndAdvance(cardNum, unitStats[cardNum][16], unitStats[cardNum][17]);
        }
    }

	/**
	 * Advances one frame. On map screen 2 it flies or scrolls the plane on to screen 42. On the
	 * match it runs star and cooldown timers, bench recovery, the star draw, ball zone, slot swap,
	 * automatic player change, per-unit movement and AI, pending kicks, ball flight, pickups, the
	 * trick step, ball attachment and updateLayout, each reading what earlier steps wrote this
	 * frame.
	 */
	@Override
	public final void onUpdate() {
		if (dialogOpen) {
			return;
		}
		if (currentLevel == 2 && transitionState < 0 && cursorIndex < 0) {
			// min is minus one screen width in sixteenths; after fifteen widths of scrolling the
			// flight ends on pre-match screen 42.
			final int min = 0 - (screenWidth << 4);
			// A long enough arena moves the cursor 64 per frame until flightDistance reaches kickRange -
			// 128; a short one waits 10 frames before scrolling.
			if (kickRange - 128 > 224 && flightDistance < kickRange - 128) {
				ballX += scaleByCos(launchAngle, 64);
				ballY += scaleBySin(launchAngle, 64);
				flightDistance += 64;
			} else if (kickRange - 128 <= 224) {
				flightDistance++;
				if (flightDistance >= 10) {
					// Scrolls the plane left by one screen width each frame.
					ballX -= screenWidth << 4;
					if (ballX < min * 15) {
						requestLevel(42);
					}
				}
			} else {
				ballX -= screenWidth << 4;
				if (ballX < min * 15) {
					requestLevel(42);
				}
			}
		} else if (currentLevel == 15 && !matchPaused) {
			if (trickVariant < 0) {
				// The star timer runs only while no trick plays; at -2 the star is lost.
				if (trickStarHolder > -1) {
					trickStarTimer--;
					if (trickStarTimer < -1) {
						trickStarHolder = -1;
					}
				}
			}
			trickCooldown--;
			if (trickCooldown < -1) {
				trickCooldown = -1;
			}
			// Slots 4 and 5 recover playerHealth by 12 per frame up to 8192; reaching the cap clears
			// their matched flag.
			for (int i = 4; i < 6; ++i) {
				final int v = activeSlots[i];
				playerHealth[v] += 12;
				if (playerHealth[v] > 8192) {
					playerHealth[v] = 8192;
					ownPlayerInjured[v] = false;
				}
			}
			// A new star holder is drawn only when none exists: column 19 of the row given by each
			// roster id gains randomInt(3) per frame, and the first uninjured player whose meter
			// plus trick rating passes 128 takes the star for 250 plus randomInt(rating) frames.
			if (trickStarHolder < 0) {
				final int start = isLeftTeam ? 0 : 5;
				for (int i = start + 1; i < start + 5; i++) {
					final int v1 = activeSlots[i - (isLeftTeam ? 1 : 6)];
					final int block = getPlayerRating(3, i);
					unitStats[v1][19] += randomInt(3);
					if (unitStats[v1][19] + block > 128) {
						if (!ownPlayerInjured[v1]) {
							unitStats[v1][19] = 0;
							trickStarTimer = 250 + randomInt(block);
							trickStarHolder = v1;
						}
					}
				}
			}
			// Left half (x below 2920) is 1, 2, 4, 5 by y quarter and the right half 7, 8, 10, 11;
			// a central strip 2190..3650 becomes 0 near y 0 and 6 near y 8640. Example: ball at
			// 1000, 5000 is zone 4.
			ballZone = ballX < 2920 ? ballY < 2160 ? 1 : ballY < 4320 ? 2 : ballY < 6480 ? 4 : 5 : ballY < 2160 ? 7 : ballY < 4320 ? 8 : ballY < 6480 ? 10 : 11;
			if (ballX > 2190 && ballX < 3650) {
				if (ballY < 1080) {
					ballZone = 0;
				} else if (ballY > 7560) {
					ballZone = 6;
				}
			}
			// On each side the unit going for the ball takes the chasing slot and gives its old
			// slot to the previous owner, so every slot stays held by one unit.
			for (int side = 0; side < 2; ++side) {
				final boolean isLeft = side < 1;
				final int m = ballHolder > -1 && isLeftSide(ballHolder) == isLeft ? ballHolder : findNearestToBall(isLeft);
				final int v = getFormationSlot(isLeft);
				if (!isKeeper(m)) {
					if (unitStats[m][1] != v) {
						final int find = findUnitBySlot(isLeft, v);
						unitStats[find][1] = unitStats[m][1];
						unitStats[m][1] = v;
					}
				}
			}
			// While someone else holds the ball, control moves to the nearest own outfield unit
			// unless the controlled one is already first or second nearest.
			if (ballHolder > -1) {
				if (ballHolder != controlledUnit) {
					// switch active
					final int start = isLeftSide(controlledUnit) ? 0 : 5;
					int count = 0;
					final int[] indices = new int[4];
					final int[] distances = new int[4];
					for (int i = start + 1; i < start + 5; i++) {
						indices[count] = i;
						distances[count] = distanceSquared(ballX, ballY, unitStats[i][8], unitStats[i][9]);
						count++;
					}
					// sort by distance, starting over after every swap
					for (int i = 0; i < 3; i++) {
						if (distances[i] > distances[i + 1]) {
							int temp = distances[i];
							distances[i] = distances[i + 1];
							distances[i + 1] = temp;
							temp = indices[i];
							indices[i] = indices[i + 1];
							indices[i + 1] = temp;
							i = -1;
						}
					}
					if (controlledUnit != indices[0] && controlledUnit != indices[1]) {
						selectUnit(indices[0]);
					}
				}
			}
			// Sides of the controlled unit and the holder; a loose ball (-1) counts as left.
			final boolean activeCellLeft = isLeftSide(controlledUnit), activeCardLeft = isLeftSide(ballHolder);
			int free1 = -1, free2 = -1;
			// Free units, one on each side and both measured to the same end, are chosen only
			// while an outfield player holds the ball.
			if (ballHolder >= 0 && !isKeeper(ballHolder)) {
				free1 = findFreeUnit(activeCardLeft, !activeCardLeft);
				free2 = findFreeUnit(!activeCardLeft, !activeCardLeft);
			}
			for (int i = 0; i < 10; i++) {
				if (trickVariant > -1) {
					// The active pair is skipped entirely while trickVariant is not negative, timers
					// included.
					if (i == trickPerformer || i == trickTarget) {
						continue;
					}
				}
				final boolean leftSide = isLeftSide(i);
				final boolean keeper = isKeeper(i);
				final boolean holdsBall = i == ballHolder;
				int side = leftSide ? 0 : 1;
				// Column 15 counts down and rests at -1; a disabled unit (state 7) recovers when
				// it runs out.
				unitStats[i][15]--;
				if (unitStats[i][15] < 0) {
					if (unitStats[i][0] == 7) {
						unitStats[i][0] = 0;
					}
					unitStats[i][15] = -1;
				}
				// After a goal no one holds the ball; the scoring side's units gather at
				// lastShooter, who walks to the goal centre, and the others turn away until
				// goalCountdown runs out.
				if (scoringSide > -1) {
					ballHolder = -1;
					final int goalY = leftSide ? 960 : 7680;
					final boolean attackingGoal = (scoringSide < 1 && leftSide) || (scoringSide > 0 && !leftSide);
					// 204800 and 25600 are squared radii; attackers close in on lastShooter, and
					// lastShooter heads for the goal centre.
					if (kickPhase == 0 && attackingGoal && ((i != lastShooter && 204800 < distanceSquared(unitStats[i][8], unitStats[i][9], unitStats[lastShooter][8], unitStats[lastShooter][9])) || (i == lastShooter && 25600 < distanceSquared(2920, goalY, unitStats[i][8], unitStats[i][9])))) {
						if (i == lastShooter) {
							faceAndAdvance(i, 2920, goalY);
						} else {
							final int sign = randomInt(2) < 1 ? 1 : -1;
							final int offset = sign * (randomInt(20) << 4);
							faceAndAdvance(i, unitStats[lastShooter][8] + offset, unitStats[lastShooter][9]);
						}
					} else {
						unitFlags[i][1] = true;
						if (!attackingGoal) {
							if (!keeper) {
								unitStats[i][4] = leftSide ? 90 : 270;
							}
						}
						if (i == lastShooter) {
							unitStats[lastShooter][11] = 0;
							goalCountdown--;
							// goalCountdown counts frames; when it runs out the board is rebuilt and
							// the rest of this frame is skipped.
							if (goalCountdown < 0) {
								setupKickoff(scoringSide == 1);
								return;
							}
						}
					}
				} else if (ballHolder > -1 && isKeeper(ballHolder) && animCounter != 12 && leftSide != activeCardLeft) {
					for (int j = 0; j < 4; j++) {
						opponentSlotInjured[j] = false;
					}
					if (hasFormationChanged()) {
						// The lineup change shows notice 61 and activeSlots takes pendingLineup;
						// the star passes to whoever takes the star holder's position.
						requestLevel(61);
						for (int j = 0; j < 6; j++) {
							if (trickStarHolder == activeSlots[j]) {
								trickStarHolder = pendingLineup[j];
							}
							activeSlots[j] = pendingLineup[j];
						}
						return;
					}
					unitStats[i][0] = 0;
					unitFlags[i][1] = true;
					unitStats[i][10] = 0;
					unitStats[i][11] = 1;
					unitStats[i][5] = -1;
					// Units farther than 1440 from their keeper's end line walk back at 240 per
					// frame; the rest stop and face forward.
					if ((!leftSide && unitStats[i][9] < 7200) || (leftSide && unitStats[i][9] > 1440)) {
						unitStats[i][4] = leftSide ? 90 : 270;
						moveUnit(i, 240, unitStats[i][4]);
						unitStats[i][9] = clamp(unitStats[i][9], 0, 8640);
						unitStats[i][13] += baseSpeed;
						unitStats[i][13] %= baseSpeed << 3;
					} else {
						unitStats[i][11] = 0;
						unitStats[i][4] = leftSide ? 270 : 90;
					}
					continue;
				}
				// The diving keeper moves diveStep per frame, shrinking by diveDecay, with height
				// from arcHeight; when the step turns negative it lands with a 10-frame lockout.
				if (divingKeeper == i) {
					unitStats[i][8] += scaleByCos(diveAngle, diveStep);
					unitStats[i][9] += scaleBySin(diveAngle, diveStep);
					unitStats[i][10] = arcHeight(diveDistance, 35, diveArcFactor);
					diveStep -= diveDecay;
					diveDistance += diveStep;
					if (diveStep < 0) {
						unitStats[i][10] = 0;
						divingKeeper = -1;
						unitStats[i][15] = 10;
						unitStats[i][0] = 0;
						unitFlags[i][1] = false;
					}
				} else {
					// Only the jump states 3 and 4 keep a height.
					if (unitStats[i][0] != 3 && unitStats[i][0] != 4) {
						unitStats[i][10] = 0;
					}
					// State 6 advances the walk phase, states 6 and 2 lose 0x10 speed, then both
					// fall through to the default, which takes another 0x10 while the timed flag
					// is set.
					switch (unitStats[i][0]) {
					case 6:
						unitStats[i][13] += 0x70;
					case 2:
						unitStats[i][11] -= 0x10;
					default:
						// knocked (sliding)
						if (unitFlags[i][1]) {
							unitStats[i][11] -= 0x10;
							if (unitStats[i][11] < 1) {
								// A tackler that won the ball gets its top speed back; every other
								// timed state ends at rest.
								if (unitStats[i][0] == 2 && ballHolder == i) {
									unitStats[i][11] = unitStats[i][12];
								} else {
									unitStats[i][11] = 0;
								}
								unitFlags[i][1] = false;
								if (unitStats[i][0] != 1) {
									unitStats[i][0] = 0;
								}
							} else {
								unitStats[i][13] += 0x70;
							}
						} else {
							// Idle moving units gain 0x20 speed per frame up to their top speed
							// and keep turning toward their turn target.
							if (unitStats[i][0] == 0) {
								if (unitStats[i][11] > 0) {
									unitStats[i][11] += 0x20;
									if (unitStats[i][11] > unitStats[i][12]) {
										unitStats[i][11] = unitStats[i][12];
									}
									unitStats[i][13] += 0x70;
								}
								updateRotation(i);
							}
						}
						// 0x380 is eight phases of 0x70, one full walk cycle.
						unitStats[i][13] %= 0x380;
						break;
					// Jump: rises 2 per frame while drifting 32; once above 3, or when it is the
					// holder, it heads the ball toward goal (kind 10) and starts to fall.
					case 3:
						unitStats[i][11] = 0;
						unitStats[i][10] += 2;
						unitStats[i][11] = 0;
						moveUnit(i, 32, unitStats[i][4]);
						if (unitStats[i][10] > 3 || ballHolder == i) {
							unitStats[i][0] = 4;
							if (scoringSide < 0) {
								ballHolder = i;
								launchBall(10);
							}
						}
						break;
					// Falling: lands at height 0 and slides on at speed 0x30.
					case 4:
						unitStats[i][11] = 0;
						unitStats[i][10] -= 2;
						unitStats[i][11] = 0;
						moveUnit(i, 16, unitStats[i][4]);
						if (unitStats[i][10] < 1) {
							unitStats[i][10] = 0;
							unitStats[i][11] = 0x30;
							unitFlags[i][1] = true;
						}
						break;
					// Running at the ball: stops when no kick is in flight; within 528 it jumps
					// for a ball above 19, otherwise takes it and shoots (kind 11).
					case 5:
						unitStats[i][11] = 0;
						if (kickPhase == 0) {
							unitStats[i][0] = 0;
							break;
						}
						if (278784 > distanceSquared(ballX, ballY, unitStats[i][8], unitStats[i][9])) {
							if (ballHeight > 19) {
								unitStats[i][0] = 3;
							} else {
								ballHolder = i;
								launchBall(11);
							}
						} else {
							moveUnit(i, 64, unitStats[i][4]);
							unitStats[i][13] += baseSpeed;
						}
						break;
					}
					// Step length is speed plus a base: 0x40, or 0x2c for an injured player; minus
					// 0x30 with the ball, plus 0x20 for a keeper without it, plus 8 for
					// lastShooter after a goal. Example: an uninjured holder at speed 100 moves
					// 100 + 64 - 48 = 116.
					int power = unitStats[i][11];
					if (power > 0) {
						if (keeper) {
							power += 0x40;
						} else {
							final boolean matched;
							if (activeCellLeft == leftSide) {
								// Human units map through activeSlots to roster ids; the other
								// side uses its position 0 to 3 directly.
								matched = ownPlayerInjured[activeSlots[i - 1 - (isLeftTeam ? 0 : 5)]];
							} else {
								matched = opponentSlotInjured[i - 1 - (isLeftTeam ? 5 : 0)];
							}
							power += matched ? 0x2c : 0x40;
						}
						if (holdsBall) {
							power -= 0x30;
						} else if (keeper) {
							power += 0x20;
						} else if (i == lastShooter && scoringSide > -1) {
							power += 8;
						}
						// movement
						moveUnit(i, power, unitStats[i][0] == 6 ? unitStats[i][5] : unitStats[i][4]);
						// push away nearby units
						if (!keeper) {
							int j = 1;
							while (j < 10) {
								// Other outfield units within 160, measured from points 152 above
								// their positions, are pushed 32 plus randomInt(16) along this
								// unit's facing plus 45; a tackler may disable an opponent it runs
								// into.
								if (trickVariant < 0 || (j != trickPerformer && j != trickTarget)) {
									if (j != i && !isKeeper(j)) {
										// within a radius of 160 (squared)
										if (25600 > distanceSquared(unitStats[i][8], unitStats[i][9] - 152, unitStats[j][8], unitStats[j][9] - 152)) {
											final int pushAngle = (unitStats[i][4] + 45) % 360;
											if (unitStats[i][0] == 2 && j != ballHolder && isLeftSide(i) != isLeftSide(j)) {
												disableUnit(j, 10);
											}
											final int pushDistance = 32 + randomInt(16);
											unitStats[j][8] += scaleByCos(pushAngle, pushDistance);
											unitStats[j][9] += scaleBySin(pushAngle, pushDistance);
											unitStats[j][13] += 0x70;
										}
									}
								}
								j++;
							}
						}
						// turn back from the pitch edges
						if (i != controlledUnit && unitStats[i][1] == getFormationSlot(leftSide) && unitStats[i][0] == 0) {
							int turnAngle = -1;
							if (unitStats[i][8] > 5642) {
								turnAngle = leftSide ? 225 : 135;
							} else if (unitStats[i][8] < 182) {
								turnAngle = leftSide ? 315 : 45;
							} else if (unitStats[i][9] > 8370) {
								turnAngle = unitStats[i][8] - 2920 < 0 ? (leftSide ? 45 : 135) : (leftSide ? 135 : 45);
							} else if (unitStats[i][9] < 270) {
								turnAngle = unitStats[i][8] - 2920 < 0 ? (leftSide ? 225 : 315) : (leftSide ? 315 : 225);
							}
							if (turnAngle > -1) {
								unitStats[i][5] = -1;
								unitStats[i][4] = turnAngle;
							}
						// keep inside the pitch, the goal mouths excepted
						} else {
							final int x1 = unitStats[i][8], y1 = unitStats[i][9];
							int minX = 136, maxX = 5704, minY = 136, maxY = 8640;
							if ((y1 < 136 || y1 > 8640) && (x1 > 2360 && x1 < 3480)) {
								minX = 2496;
								maxX = 3344;
								minY = -184;
								maxY = 8824;
							}
							unitStats[i][8] = clamp(x1, minX, maxX);
							unitStats[i][9] = clamp(y1, minY, maxY);
							if (unitStats[i][8] != x1 || unitStats[i][9] != y1) {
								unitStats[i][0] = 0;
								checkGoal();
							}
						}
					}
					// AI runs for idle, unflagged units during play that did not make the current
					// kick, and for the controlled unit only while a keeper holds the ball.
					if ((i != controlledUnit || (ballHolder > -1 && isKeeper(ballHolder))) && scoringSide < 0 && i != lastKicker && unitStats[i][0] == 0 && !unitFlags[i][1]) {
						updateEntity(i, side, leftSide, keeper, holdsBall, activeCellLeft, activeCardLeft, free1, free2);
					}
				}
			}
			// Phase 2 changes state at once; phases 3-5 wait 300 ms after kickPressTime; other phases
			// reuse the current animCounter.
			if (kickPhase == 2 || (kickPhase != 0 && kickPhase != 1 && System.currentTimeMillis() - kickPressTime > 300)) {
				// Kinds: 3 shot (held past 300 ms or released late), 0 pass (quick tap), 1 lob
				// (double press).
				if (kickPhase == 3 || kickPhase == 2) {
					animCounter = 3;
				} else if (kickPhase == 4) {
					animCounter = 0;
				} else if (kickPhase == 5) {
					animCounter = 1;
				}
				launchBall(animCounter);
			}
			// ball projection
			if (kickPhase == 1) {
				ballX += scaleByCos(ballHeading, ballSpeed);
				ballY += scaleBySin(ballHeading, ballSpeed);
				ballHeight = launchAngle > -1 ? arcHeight(flightDistance, launchAngle, arcFactor) : 0;
				ballSpeed -= speedDecay;
				flightDistance += ballSpeed;
				final int prevX = ballX, prevY = ballY;
				checkGoal();
				// During play the ball stays within 56 of the edges; after a goal it may go 264
				// past the ends, inside x 2416..3368.
				int minX, maxX, minY, maxY;
				if (scoringSide < 0) {
					minX = 56;
					maxX = 5784;
					minY = 56;
					maxY = 8584;
				} else {
					minX = 2416;
					maxX = 3368;
					minY = -264;
					maxY = 8904;
				}
				ballX = clamp(ballX, minX, maxX);
				ballY = clamp(ballY, minY, maxY);
				if (ballX != prevX || ballY != prevY) {
					if (scoringSide < 0 || ballSpeed > 150) {
						// bounce off the boundary
						ballHeading = ((ballX != prevX ? (ballX < prevX ? (ballHeading < 91 ? 180 - ballHeading : 540 - ballHeading) : 540 - ballHeading) : 360 - ballHeading) % 360);
						if (scoringSide < 0) {
							// Kinds 7 and 8 for side walls and 6 and 5 for end walls restart the
							// flight from the wall with the range left.
							launchBall(ballX != prevX ? (ballX < prevX ? 7 : (ballX > prevX ? 8 : (ballY != prevY ? (ballY < prevY ? 6 : 5) : 0))) : (ballY != prevY ? (ballY < prevY ? 6 : 5) : 0));
						} else {
							// After a goal the ball loses most of its range in the net.
							kickRange >>= 3;
							speedDecay >>= 1;
						}
					}
				}
				// Flight ends when travelled distance reaches kickRange - rangeRemainder or the next
				// decay would make the velocity negative.
				if (flightDistance >= kickRange - rangeRemainder || ballSpeed - speedDecay < 0) {
					// When the flight ends the human switches to the nearest own unit; a loose
					// ball rebounds (kind 9) unless the kick was already rolling (kind 2), which
					// ends the kick.
					selectUnit(findNearestToBall(activeCellLeft));
					if (ballHolder < 0 && animCounter != 2) {
						launchBall(9);
					} else {
						resetKick();
					}
				}
			}
			if (scoringSide < 0 && trickVariant < 0) {
				int target = -1;
				final boolean looseBall = ballHolder < 0, keeperHolds = isKeeper(ballHolder);
				// Pickups are tested while the ball is loose or held by an outfield player that is
				// not itself tackling, which lets opponents steal it.
				if (looseBall || (!keeperHolds && unitStats[ballHolder][0] != 2)) {
					// Indices 1-9 are units (0 and 5 skipped), 10 is passReceiver, 11 is unit 0, 12
					// is unit 5; later matches overwrite earlier ones, so the highest index in
					// range wins.
					for (int i = 1; i < 13; ++i) {
						// The check uses index i, not m; indices other than keepers qualify only while
						// the ball is low (ballHeight of 19 or less).
						if (isKeeper(i) || ballHeight <= 19) {
							int m = i, max = 57646;
							if (i < 10) {
								if ((!looseBall && activeCardLeft == isLeftSide(i)) || unitStats[m][15] > -1 || m == 5) {
									continue;
								}
								// A tackling unit reaches farther by its tackle rating.
								max += unitStats[m][0] == 2 ? getPlayerRating(2, m) : 0;
							} else if (i < 11) {
								if (passReceiver < 0) {
									continue;
								}
								m = passReceiver;
							} else {
								m = i < 12 ? 0 : 5;
							}
							if (m != lastKicker && m != ballHolder) {
								if (max > distanceSquared(ballX, ballY, unitStats[m][8], unitStats[m][9] - 152)) {
									target = m;
								}
							}
						}
					}
				}
				if (target > -1) {
					// select (with ball)
					if (kickPhase != 0 && ballSpeed >= 220 && lastKicker >= 0 && isLeftSide(target) != isLeftSide(lastKicker)) {
						disableUnit(target, 60);
						final int reboundAngle = isKeeper(target) ? ballHeading : normalizeAngle(ballHeading);
						// A keeper punches toward the far goal; others send the ball on, or 45
						// degrees to either side.
						aimAngle = isKeeper(target) ? angleBetween(ballX, ballY, 2920, isLeftSide(target) ? 8640 : 0) : randomInt(3) < 1 ? reboundAngle : randomInt(2) < 1 ? (ballHeading + 45) % 360 : (ballHeading + 315) % 360;
						ballHolder = target;
						ballX = unitStats[target][8];
						ballY = unitStats[target][9];
						launchBall(12);
						if (target != divingKeeper) {
							knockDown(target, reboundAngle);
						}
						// select
					} else {
						// Otherwise the unit takes the ball: control follows it on the human side,
						// it reaches top speed and turns to attack, and a tackled holder is
						// disabled or knocked down.
						selectUnit(target);
						if (unitStats[target][0] != 2) {
							if (unitStats[target][11] < unitStats[target][12]) {
								unitStats[target][11] = unitStats[target][12];
							}
							if (controlledUnit != target) {
								startRotation(target, isLeftSide(target) ? 270 : 90);
							} else {
								if (unitStats[target][5] == -1) {
									unitStats[target][4] = isLeftSide(target) ? 270 : 90;
								}
							}
						}
						if (unitStats[target][0] == 6) {
							unitStats[target][0] = 0;
							unitFlags[target][1] = false;
						}
						if (!looseBall) {
							if (unitStats[target][0] == 2) {
								disableUnit(ballHolder, 10);
							}
							if (unitStats[ballHolder][0] != 7) {
								knockDown(ballHolder, normalizeAngle(unitStats[ballHolder][4] + unitStats[target][4] >> 1));
							}
							cancelTrick();
						}
						ballHolder = target;
						if (kickPhase != 0) {
							resetKick();
						}
						// Pickup lockout for the new holder: 15 frames for a keeper, 10 otherwise.
						unitStats[target][15] = isKeeper(target) ? 15 : 10;
						if (target == divingKeeper) {
							// Catching the dashing unit halves diveLength and doubles diveDecay,
							// shortening the dash.
							diveLength >>= 1;
							diveDecay <<= 1;
						}
					}
				}
			}
			updateTrick();
			if (ballHolder > -1) {
				// The ball sits at a fixed offset from the holder, and at top speed it is pushed a
				// random multiple of 16 further ahead.
				ballX = unitStats[ballHolder][8] + getOffsetX(angleMinus45(unitStats[ballHolder][4]));
				ballY = unitStats[ballHolder][9] + getOffsetY(angleMinus45(unitStats[ballHolder][4]));
				final int offsetRand = randomInt(3) << 4;
				if (offsetRand > 0 && unitStats[ballHolder][11] == unitStats[ballHolder][12]) {
					ballX += scaleByCos(angleMinus45(unitStats[ballHolder][4]), offsetRand);
					ballY += scaleBySin(angleMinus45(unitStats[ballHolder][4]), offsetRand);
				}
				if (kickPhase == 0) {
					// sweep back and forth across the goal width
					sweepX += (sweepXIncreasing ? 10 : -10) << 4;
					if (sweepX < 2360 || sweepX > 3480) {
						sweepXIncreasing = !sweepXIncreasing;
					}
				}
			}
			// updateLayout must come last, because it reads the positions set above.
			updateLayout();
		}
	}

    // Cycles the first selection through 0..7 and picks a second one that differs from it.
    public static final void cycleTeam(int key) {
        int index = sideTeams[0];

        // The loop only matches indexes 0 to 7, so an index outside that range stays as it is.
        if (key == ACTION_UP || key == ACTION_RIGHT) {
            for (int i = 0; i < 8; i++) {
                if (index == i) {
                    index = i < 7 ? i + 1 : 0;
                    break;
                }
            }
        }
        else if (key == ACTION_DOWN || key == ACTION_LEFT) {
            for (int i = 0; i < 8; i++) {
                if (index == i) {
                    index = i > 0 ? i - 1 : 7;
                    break;
                }
            }
        }

        // The second pick differs from the first. Off screen 31 it is 1 when the first is 0, else
        // 0. On screen 31 it is 7, or 6 when the first is 7. Case 31 stores the same 7-or-6 rule
        // in campaignProgress.
        setTeams(index, currentLevel != 31 ? index == 0 ? 1 : 0 : index != 7 ? 7 : 6);
    }

    // Cycles the second selection through 0..7, skipping the first one.
    public static final void cycleOpponent(int key) {
        int index = sideTeams[1];

        if (key == ACTION_UP || key == ACTION_RIGHT) {
            for (int i = 0; i < 8; i++) {
                if (index == i) {
                    if ((index = i < 7 ? i + 1 : 0) == sideTeams[0]) {
                        // Landing on sideTeams[0] steps once more with the same wrap, so the pair
                        // stays distinct. Example: first 3, second 2, up gives 4.
                        index = ++index < 8 ? index : 0;
                    }
                    break;
                }
            }
        }
        else if (key == ACTION_DOWN || key == ACTION_LEFT) {
            for (int i = 0; i < 8; i++) {
                if (index == i) {
                    if ((index = i > 0 ? i - 1 : 7) == sideTeams[0]) {
                        index = --index > -1 ? index : 7;
                    }
                    break;
                }
            }
        }

        setTeams(sideTeams[0], index);
    }
    // -------------------------------------------------------------------------
    // APP CORE
    // -------------------------------------------------------------------------

	public final void onKey(boolean pressed, int key) {


        // A key sequence on screen 15 sets the score and opens screen 45.
        if (currentLevel == 15 && pressed) {
            // Keys 1, 5, 9, 3, 5 on consecutive presses advance cursorIndex, and 7 as the sixth
            // press ends the match 3-0 for the human side; any other press restarts the count.
            if (cursorIndex == 5 && key == KEY_DIGIT_7) {
            
            matchScore[0] = 0;
            matchScore[1] = 0;
            matchScore[isLeftTeam ? 0 : 1] = 3;
            requestLevel(45);

            }

            else if ((cursorIndex == 0 && key == KEY_DIGIT_1)
            || (cursorIndex == 1 && key == KEY_DIGIT_5)
            || (cursorIndex == 2 && key == KEY_DIGIT_9)
            || (cursorIndex == 3 && key == KEY_DIGIT_3)
            || (cursorIndex == 4 && key == KEY_DIGIT_5))
            cursorIndex++;

            else cursorIndex = 0;
        }


        // Number keys 2, 8, 4 and 6 act as arrow keys.
        key = key == KEY_DIGIT_2 ? ACTION_UP : key == KEY_DIGIT_8 ? ACTION_DOWN : key == KEY_DIGIT_4 ? ACTION_LEFT : key == KEY_DIGIT_6 ? ACTION_RIGHT : key;


        // While a dialog is open every other key is swallowed. A press of key 21 closes it. On
        // screen 15 any press closes it and also clears matchPaused. Releases do nothing.
        if (dialogOpen) {
            if (pressed && (key == 21 || currentLevel == 15)) {
                dialogOpen = false;
                if (currentLevel == 15) {
                    matchPaused = false;
                }
                return;
            }
        }
        else if (currentLevel == 1) {
            // Title screen: any press opens the main menu.
            if (pressed) requestLevel(49);
        }
        else if (currentLevel == 15) {
            // During play presses go to handleMatchKeyPress and releases to handleKeyRelease.
            if (!matchPaused) {
                if (pressed) {
                    handleMatchKeyPress(key);
                }
                else handleKeyRelease(key);
            }
            else if (pressed) {
                // Any press ends matchPaused. The kick-off zones also set facing to 180 and 0 before
                // launchBall.
                if (ballZone == KICKOFF_ZONE_LEFT) {
                    aimAngle = 180;
                    launchBall(0);
                } 
                else if (ballZone == KICKOFF_ZONE_RIGHT) {
                    aimAngle = 0;
                    launchBall(0);
                }
                matchPaused = false;
            }
            return;
        }
        else if (pressed) {

        // Every menu screen below reacts only while transitionState is negative and menuFrameSize exceeds
        // the larger of screenWidth and screenHeight minus 55. Other presses are dropped.
        // highlightPulse and highlightPulseGrowing are reset on each press that gets this far.
        if (transitionState < 0 && menuFrameSize > Math.max(screenWidth, screenHeight - 55)) {

        highlightPulse = 0;
        highlightPulseGrowing = true;

        // Key 22 is the back key on the menus.
        if (currentLevel == 106 && key == 22) {
            requestLevel(49);
            return;
        }

        // The step runs inside the condition, so menuValue moves on every matching key. The return
        // fires only when the step left 0..58, after clamping back. An in-range step falls through
        // to the switch, which has no case for 106. menuValue is shared: screens 11 and 37 index
        // activeSlots with it, and screen 49 tests it.
        if (currentLevel == 106 && (((isSelectKey(key) || key == ACTION_RIGHT || key == ACTION_DOWN) && ++menuValue > 58) || ((key == ACTION_LEFT || key == ACTION_UP) && --menuValue < 0))) {
            menuValue = Math.max(0, menuValue);
            menuValue = Math.min(58, menuValue);
            return;
        }

        // Rows are clamped at both ends; the return drops a press that hits a limit.
        if ((key == ACTION_UP || key == ACTION_DOWN) && (currentLevel == 8 || currentLevel == 9 || currentLevel == 34 || currentLevel == 10)) {

            // Up and down move the cursor on these screens.
            if (key == ACTION_UP) {
                if (--cursorIndex < 0) {
                    cursorIndex = 0;
                    return;
                }
            }
            else if (++cursorIndex > buttonCount - 1) {
                cursorIndex = buttonCount - 1;
                return;
            }
        }

        else switch (currentLevel) {

            // Pause menu: resume the match, open your team, or go to the main menu.
            case 6:
                if (key == ACTION_UP && --cursorIndex < 0) {
                    cursorIndex = 0;
                    return;
                }
                if (key == ACTION_DOWN && ++cursorIndex > 2) {
                    cursorIndex = 2;
                    return;
                }
                if (key == 22) {
                    requestLevel(49);
                    return;
                }

                if (isSelectKey(key)) {
                    requestLevel(cursorIndex == 0 ? 15: cursorIndex == 1 ? 37: 49);
                }
                break;

            case 8:
                if (key == 22) {
                    requestLevel(49);
                }
                else if (isSelectKey(key)) {

                // Current game resumes the match; a saved challenge loads record 1 and shows intro
                // 80; any other row loads the saved league and shows intro 84.
                if (cursorIndex == currentGameRow) {
                    requestLevel(15);
                    break;
                }

                int nextLevel = 80;
                if (cursorIndex == savedChallengeRow) {
                    loadRecord(1);
                    setTeams(campaignTeam, campaignProgress);
                }
                else {
                    loadRecord(2);
                    loadRecord(3);
                    nextLevel = 84;
                }

                requestLevel(nextLevel);
                break;
                }
                break;
            case 9:
                if (key == 22) {
                    requestLevel(49);
                }
                else if (isSelectKey(key)) {
                    // New game: row 0 friendly with teams 0 and 1, row 1 challenge, row 2 league;
                    // a stored run first asks about deleting it on screens 64 or 67.
                    matchPaused = false;

                    // Default.
                    int nextLevel = 29, player = 0, opponent = 1;

                    if (cursorIndex == 1) {
                        // loadRecord overwrites campaignTeam and campaignProgress, so they are saved first.
                        // When a stored run exists (campaignTeam > -1), the current values are put back
                        // and screen 64 follows, whose fire key clears that run.
                        int savedAnchor = campaignTeam;
                        int savedSize = campaignProgress;

                        loadRecord(1);
                        if (campaignTeam > -1) {
                            nextLevel = 64;
                            campaignTeam = savedAnchor;
                            campaignProgress = savedSize;
                        }
                        else {
                            opponent = 7;
                            nextLevel = 31;
                            // A new challenge starts against team 7, the first opponent of the
                            // countdown.
                            campaignProgress = 7;
                        }
                    }
                    else if (cursorIndex == 2) {
                        int savedAnchor = campaignTeam;
                        int savedSize = campaignProgress;

                        loadRecord(2);
                        if (campaignTeam > -1) {
                            nextLevel = 67;
                            campaignTeam = savedAnchor;
                            campaignProgress = savedSize;
                        }
                        else {
                            nextLevel = 30;
                            // campaignTeam is 0 while resetTables runs. Case 67 does the same and
                            // sets -1 only afterwards, so keep this order.
                            campaignTeam = 0;
                            resetTables();
                            campaignProgress = 1;
                        }
                    }

                    setTeams(player, opponent);
                    requestLevel(nextLevel);
                }
                break;

            case 10:
                if (key == 22) {
                    requestLevel(49);
                }
                else if (isSelectKey(key) || key == ACTION_RIGHT || key == ACTION_LEFT) {

                // Options rows: 0 toggles sound, 1 sets volume 0 to 10, 2 toggles injuries.
                if (cursorIndex == 0) {
                    soundEnabled = !soundEnabled;
                    if (soundEnabled) playMusic("m", -1);
                    else stopMusic();
                    return;
                }

                if (cursorIndex == 1) {
                    // Fire at volume 10 wraps to 0 after the increment below; right raises and
                    // left lowers.
                    if (isSelectKey(key) && volume == 10) {
                        volume = -1;
                    }

                    if (key == ACTION_LEFT) {
                        if (--volume < 0) {
                            volume = 0;
                        }
                    }
                    else if (++volume > 10) {
                        volume = 10;
                    }

                    requestLevel(55);
                    return;
                }

                injuriesEnabled = !injuriesEnabled;
                return;
                }
                break;

            case 11:
                ballX = 0;
                // animCounter 20 restarts the preview halfway through its facing cycle.
                animCounter = 20;

                if (key == ACTION_UP) {
                    if (--cursorIndex < 0) {
                        cursorIndex = 0;
                    }

                    // Up in the top three rows also lowers savedLeagueTeam, not below 1. Down past row
                    // 4 pins it at 2.
                    if (cursorIndex < 3 && --savedLeagueTeam < 1) {
                        savedLeagueTeam = 1;
                        return;
                    }
                }
                else if (key == ACTION_DOWN) {
                    if (++cursorIndex > 6) {
                        cursorIndex = 6;
                    }

                    if (cursorIndex > 4) {
                        savedLeagueTeam = 2;
                        return;
                    }
                }
                else if (key == 22) {
                    // Back goes to screen 56 when matchPaused and hasFormationChanged() holds, else to
                    // the screen held in teamReturnLevel.
                    requestLevel(matchPaused && hasFormationChanged() ? 56: teamReturnLevel);
                    return;
                }

                else if (key == ACTION_RIGHT || isSelectKey(key)) {
                    if (cursorIndex > 0) {
                        // Swaps the slot picked on screen 37 (index menuValue) with slot
                        // cursorIndex - 1, then returns to 37.
                        int slot = activeSlots[menuValue];

                        activeSlots[menuValue] = activeSlots[cursorIndex - 1];
                        activeSlots[cursorIndex - 1] = slot;
                        // menuValue becomes the row just used, so screen 37 puts its cursor back
                        // there.
                        menuValue = cursorIndex;

                        requestLevel(37);
                        return;
                    }

                    // Row 0 cycles teamStyles[0] through 0, 1, 2, wrapping past 2 to 0.
                    if (key == ACTION_LEFT) {
                        if (--teamStyles[0] < 0) {
                            teamStyles[0] = 2;
                            return;
                        }
                    }
                    else if (++teamStyles[0] > 2) {
                        teamStyles[0] = 0;
                        return;
                    }
                }
                break;

            // Team screen: arrows move the cursor; fire or right on a player opens swap screen 11
            // for that position, and on the style row cycles the human side's style.
            case 37:
                ballX = 0;
                animCounter = 20;

                if (key == ACTION_UP) {
                    if (--cursorIndex < 0) {
                        cursorIndex = 0;
                    }

                    if (cursorIndex < 3 && --savedLeagueTeam < 1) {
                        savedLeagueTeam = 1;
                        return;
                    }
                }
                else if (key == ACTION_DOWN) {
                    if (++cursorIndex > 6) {
                        cursorIndex = 6;
                    }

                    if (cursorIndex > 4) {
                        savedLeagueTeam = 2;
                        return;
                    }
                }
                else if (key == 22) {
                    requestLevel(matchPaused && hasFormationChanged() ? 56: teamReturnLevel);
                    return;
                }

                else if (key == ACTION_RIGHT || isSelectKey(key)) {
                    if (cursorIndex > 0) {
                        menuValue = cursorIndex - 1;
                        requestLevel(11);
                        return;
                    }

                    if (key == ACTION_LEFT) {
                        if (--teamStyles[isLeftTeam ? 0: 1] < 0) {
                            teamStyles[isLeftTeam ? 0: 1] = 2;
                            return;
                        }
                    }
                    else if (++teamStyles[isLeftTeam ? 0: 1] > 2) {
                        teamStyles[isLeftTeam ? 0: 1] = 0;
                        return;
                    }
                }
                break;

            case 34:
                if (key == 22) {
                    requestLevel(49);
                }
                else if (isSelectKey(key)) {
                    // League menu rows: table 35, fixtures 36, your team 37, next match 2.
                    requestLevel(cursorIndex == 0 ? 35: cursorIndex == 1 ? 36: cursorIndex == 2 ? 37: 2);
                }
                break;

            case 35:
            case 36:
                if (key == 22) {
                    requestLevel(34);
                    return;
                }

                // Tables scroll four rows per press; fire past the end wraps to the top.
                if (key == ACTION_UP || key == ACTION_RIGHT) {
                    cursorIndex -= 4;
                    if (cursorIndex < 0) {
                        cursorIndex = 0;
                        return;
                    }
                }
                else if (key == ACTION_DOWN || key == ACTION_LEFT || isSelectKey(key)) {
                    cursorIndex += 4;

                    int limit = currentLevel != 35 ? 52: 4;
                    if (cursorIndex > limit) {
                        cursorIndex = isSelectKey(key) ? 0: limit;
                        return;
                    }
                }
                break;

            // On the challenge route fire starts the plane (cursorIndex -1); fire during the
            // flight goes straight to pre-match 42.
            case 2:
                if (key == 22) {
                    // modeScreen holds the mode screen, so back returns to the matching menu.
                    requestLevel(modeScreen == 29 ? 33: modeScreen == 30 ? 34: 49);
                    return;
                }

                if (isSelectKey(key)) {
                    if (cursorIndex > -1) {
                        cursorIndex = -1;
                        return;
                    }

                    matchPaused = false;
                    requestLevel(42);
                    return;
                }
                break;

            case 29:
                // Arrows change the chosen team.
                if (isDirectionKey(key)) {
                    cycleTeam(key);
                    return;
                }
                if (key == 22) {
                    requestLevel(9);
                    return;
                }
                if (isSelectKey(key)) {
                    requestLevel(33);
                    return;
                }
                break;

            case 30:
            case 31:
                if (isDirectionKey(key)) {
                    cycleTeam(key);
                    return;
                }
                if (key == 22) {
                    requestLevel(9);
                    return;
                }
                if (isSelectKey(key)) {
                    if (currentLevel == 31) {
                        // campaignTeam keeps the player's pick. campaignProgress starts at the opponent move
                        // chose.
                        campaignTeam = sideTeams[0];
                        campaignProgress = campaignTeam != 7 ? 7: 6;
                        requestLevel(80);
                    }
                    else {
                        campaignTeam = sideTeams[0];
                        // A new league starts from cleared tables for the chosen team.
                        resetTables();
                        requestLevel(84);
                    }
                    return;
                }
                break;

            case 33:
                // Arrows change the opponent, never onto the player's team.
                if (isDirectionKey(key)) {
                    cycleOpponent(key);
                    return;
                }
                if (key == 22) {
                    requestLevel(29);
                    return;
                }
                if (isSelectKey(key)) {
                    requestLevel(2);
                    return;
                }
                break;

            case 42:
                // Pre-match rows 3 and 4: start match (level 5) or your team (37).
                if (key == ACTION_UP && --cursorIndex < 3) {
                    cursorIndex = 3;
                    return;
                }
                if (key == ACTION_DOWN && ++cursorIndex > 4) {
                    cursorIndex = 4;
                    return;
                }
                if (key == 22) {
                    requestLevel(modeScreen == 30 ? 34: 49);
                    return;
                }
                if (isSelectKey(key)) {
                    requestLevel(cursorIndex == 3 ? 5: 37);
                    return;
                }
                break;

            case 45:
                if (isSelectKey(key)) {
                    matchPaused = false;

                    int nextLevel = 49;
                    if (modeScreen == 31) {
                        // Only matchScore[0] > matchScore[1] counts as a win, so a draw counts as a
                        // loss.
                        int won = matchScore[0] > matchScore[1] ? 1: 0;
                            // campaignProgress steps down to the next opponent, skipping the player's
                            // own campaignTeam. Example: campaignTeam 6 and campaignProgress 7 give 6, which is
                            // campaignTeam, so 5. -1 means no opponents are left.
                            if (--campaignProgress > -1 && campaignTeam == campaignProgress) {
                                campaignProgress--;
                            }

                            // A win with opponents left saves the run and flies to the next
                            // opponent.
                            if (campaignProgress > -1 && won != 0) {
                                saveRecord(1);

                                setTeams(sideTeams[0], campaignProgress);
                                nextLevel = 2;
                            }
                            else {
                                // A loss or running out of opponents ends the run. campaignTeam moves to
                                // endScreenTeam and -1 is saved, so case 9 will not offer screen
                                // 64. Winning the last match leads to screen 70, anything else to
                                // 49.
                                endScreenTeam = campaignTeam;

                                campaignTeam = -1;
                                saveRecord(1);

                                if (won != 0) {
                                    nextLevel = 70;
                                }
                            }
                            }

                            else if (modeScreen == 30) {
                                // The score is written to the slot findPendingMatch returns, before
                                // records 2 and 3 are saved.
                                campaignProgress++;
                                int slot = findPendingMatch();

                                leagueResults[slot][0] = matchScore[0];
                                leagueResults[slot][1] = matchScore[1];
                                scoreMatch(slot);
                                // The second call simulates the other teams' fixtures up to the
                                // next match before saving.
                                slot = findPendingMatch();

                                saveRecord(2);
                                saveRecord(3);

                                nextLevel = 34;
                            }
                            requestLevel(nextLevel);
                        }
                        break;

                    case 64:
                        if (key == 22) {
                            requestLevel(9);
                            return;
                        }
                        if (isSelectKey(key)) {
                            // Confirms deletion: clears the saved challenge, sets team 0 against
                            // team 7 and opens challenge team select.
                            campaignTeam = -1;
                            campaignProgress = 7;
                            saveRecord(1);
                            setTeams(0, 7);
                            requestLevel(31);
                            return;
                        }
                        break;

                    case 67:
                        if (key == 22) {
                            requestLevel(9);
                            return;
                        }
                        if (isSelectKey(key)) {
                            // Confirms deletion: clears the tables, stores -1 in record 2, and
                            // opens league team select with teams 0 and 1.
                            campaignTeam = 0;
                            resetTables();
                            campaignTeam = -1;
                            campaignProgress = 1;
                            saveRecord(2);
                            saveRecord(3);
                            setTeams(0, 1);
                            requestLevel(30);
                            return;
                        }
                        break;

                    case 74:
                    case 70:
                        if (key == 22 || isSelectKey(key)) {
                            requestLevel(49);
                        }
                        break;

                    case 84:
                    case 80:
                        if (key == 22) {
                            requestLevel(49);
                            return;
                        }
                        if (isSelectKey(key)) {
                            requestLevel(currentLevel != 80 ? 34: 2);
                            return;
                        }
                        break;

                    case 49:
                        if (key == ACTION_UP) {
                            --cursorIndex;

                            // Row -1 (screen 8) is reachable only while matchPaused or while
                            // menuValue is negative. Otherwise up from row 0 stays at 0.
                            if (cursorIndex == -1 && !matchPaused && menuValue > -1) {
                                cursorIndex = 0;
                            }
                            if (cursorIndex == -2) {
                                cursorIndex = -1;
                                return;
                            }
                        }
                        else if (key == ACTION_DOWN && ++cursorIndex > 4) {
                            cursorIndex = 4;
                            return;
                        }
                        else if (key == 22) {
                            requestLevel(23);
                            return;
                        }

                        else if (isSelectKey(key)) {
                            // Rows: -1 resume (screen 8), 0 new game, 1 options, 2 help, 3 about,
                            // 4 exit.
                            requestLevel(cursorIndex == -1 ? 8: cursorIndex == 0 ? 9: cursorIndex == 1 ? 10: cursorIndex == 2 ? 106: cursorIndex == 3 ? 14: 23);
                            return;
                        }
                        break;

                    case 14:
                        if (key == 22) {
                            requestLevel(49);
                            return;
                        }
                        // Either branch flips aboutFirstPage. The returns keep one press from flipping
                        // it twice.
                        if (aboutFirstPage && (isSelectKey(key) || key == ACTION_RIGHT || key == ACTION_DOWN)) {
                            aboutFirstPage = false;
                            return;
                        }
                        if (!aboutFirstPage && (isSelectKey(key) || key == ACTION_LEFT || key == ACTION_UP)) {
                            aboutFirstPage = true;
                            return;
                        }
                        break;

                    case 56:
                        if (isSelectKey(key)) {
                            requestLevel(15);
                            return;
                        }
                        break;

                    case 23:
                        // Key 21 confirms the exit.
                        if (key == 21) {
                            quit();
                            return;
                        }
                        if (key == 22) {
                            requestLevel(49);
                            return;
                        }
                        break;

                    case 61:
                        if (isSelectKey(key)) {
                            requestLevel(15);
                            return;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles a key press during play: after a goal only fire restarts, back pauses, fire arms
     * kicks or tackles, direction keys steer the controlled unit, and 0 changes player.
     */
    public final void handleMatchKeyPress(int key) {

        // A pending choice blocks all other cell input. Only fire while kickPhase is 0 resolves it,
        // passing true for scoringSide 1.
        if (scoringSide > -1) {
            if (kickPhase == 0 && isSelectKey(key)) {
                setupKickoff(scoringSide == 1);

                playMusic("x" + randomInt(2), randomInt(3));
            }
            return;
        }


        // Back key.
        if (key == 22) {
            requestLevel(6);
            return;
        }


        // A human-side keeper holding the ball kicks with 5 or key 20, using the same phase steps
        // as outfield kicks.
        if (
            ballHolder > -1
            && isKeeper(ballHolder)
            && isLeftSide(ballHolder) == isLeftSide(controlledUnit)
            && (key == KEY_DIGIT_5 || key == 20) && unitStats[ballHolder][0] == 0) {

            // A second press within 300 ms counts as a double press.
            if (kickPhase == 0) {
            // kickPhase moves from 0 to 3 here and the time is stamped. Only a press while it is 4
            // and within 300 ms gives 5. Nothing in this method sets 4, so a press in state 3 is
            // ignored.
            kickPhase = 3;
                kickPressTime = System.currentTimeMillis();
            }
            else if (kickPhase == 4 && System.currentTimeMillis() < kickPressTime + 300) {
                kickPhase = 5;
            }
            return;
        }


        // While trickVariant is non-negative, the active and reserve units take no input at all.
        if (trickVariant > -1 && (controlledUnit == trickPerformer || controlledUnit == trickTarget)) {
            return;
        }


        // For the holder, fire starts a trick when a target is marked, otherwise it arms a kick.
        if (ballHolder == controlledUnit && isSelectKey(key)) {

        if (trickTarget > -1) {
            startTrick();
            return;
        }

        if (kickPhase == 0) {
            kickPhase = 3;
            kickPressTime = System.currentTimeMillis();
        }
        else if (kickPhase == 4 && System.currentTimeMillis() < kickPressTime + 300) {
            kickPhase = 5;
        }
        return;

        }


        // The unit that just kicked takes no input until the kick ends.
        if (controlledUnit == lastKicker) {
            return;
        }

        if (isDirectionKey(key) || key == KEY_DIGIT_1 || key == KEY_DIGIT_3 || key == KEY_DIGIT_7 || key == KEY_DIGIT_9) {
            // Diagonal digits give 180, 90, 270 and 0; other direction keys go through
            // directionToAngle.
            int angle = key == KEY_DIGIT_1 ? 180: key == KEY_DIGIT_3 ? 90: key == KEY_DIGIT_7 ? 270: key == KEY_DIGIT_9 ? 0: directionToAngle(key);
            int direction = oppositeAngle(angle);

            if (ballHolder == controlledUnit) {
                aimAngle = angle;
            }

            // Clearing switchPressState cancels a pending double fire that would end the turn.
            switchPressState = 0;


            // Steering works when no turn is pending or the unit is busy. Pressing exactly against
            // the facing sets -450, which updateRotation turns as two 90-degree steps: -450
            // becomes -550, then -1.
            if (unitStats[controlledUnit][5] < 0 || unitStats[controlledUnit][0] != 0) {
                unitStats[controlledUnit][0] = 0;
                unitFlags[controlledUnit][1] = false;
                if (unitStats[controlledUnit][4] == direction) {
                    unitStats[controlledUnit][5] = -450;
                    return;
                }

                startRotation(controlledUnit, angle);
            }
            else {
                return;
            }
        }

        else if (ballHolder < 0 || isLeftSide(ballHolder) != isLeftSide(controlledUnit)) {

        // Defending side: 0 changes player directly.
        if (key == KEY_DIGIT_0) {
            selectNearestUnit();
            return;
        }

        if (isSelectKey(key)) {

            // unitFlags is indexed by cell, so controlledUnit must be below 10.
            unitFlags[controlledUnit][1] = true;

            // In kickPhase 1, fire on passReceiver sets its stat 0 to 5 instead of selecting it.
            if (kickPhase == 1 && controlledUnit == passReceiver) {
                unitStats[controlledUnit][0] = 5;
                return;
            }


            // Fire always starts a tackle for the controlled unit.
            startTackle(controlledUnit);


            // A second press within 300 ms ends the turn.
            if (switchPressState == 0) {
                // As with kickPhase, the step from 3 to 4 is not made here. selectNearestUnit runs only from
                // state 4.
                switchPressState = 3;
                switchPressTime = System.currentTimeMillis();
                return;
            }
            else if (switchPressState == 4 && System.currentTimeMillis() < switchPressTime + 300) {
                selectNearestUnit();
                switchPressState = 0;
            }
            return;
        }

        }
    }

    /**
     * Turns a released fire key into a kick kind: a quick release arms a pass or a double press, a
     * slow one a shot; it also completes the player-change double press. Releasing a direction key
     * stops the turn.
     */
    public static final void handleKeyRelease(int key) {
        if (isSelectKey(key)) {
            // Only counts while ballHolder and controlledUnit are on the same side; a release 300 ms
            // or more after switchPressTime gives phase 2.
            if (isLeftSide(ballHolder) == isLeftSide(controlledUnit) && kickPhase == 3) {
                // A second press within 300 ms counts as a double press
                if (System.currentTimeMillis() - kickPressTime < 300L) {
                    kickPhase = 4;
                    return;
                }
                kickPhase = 2;
                return;
            }
            if (switchPressState == 3) {
                if (System.currentTimeMillis() - switchPressTime < 300L) {
                    switchPressState = 4;
                    return;
                }
                switchPressState = 0;
                return;
            }
        } else {
            // Busy units and the last kicker keep their current turn.
            if (controlledUnit == lastKicker || unitStats[controlledUnit][0] != 0 || unitFlags[controlledUnit][1]) {
                return;
            }
            // Stop turning once a direction key is released
            if ((isDirectionKey(key) || key == LibGame.KEY_DIGIT_1 || key == LibGame.KEY_DIGIT_3 || key == LibGame.KEY_DIGIT_7 || key == LibGame.KEY_DIGIT_9)
                    && unitStats[controlledUnit][5] > -1) {
                unitStats[controlledUnit][5] = -1;
            }
        }
    }

    /**
     * Scores when the ball crosses an end line between x 2360 and 3480 during play: past 8583
     * counts for matchScore[0], below 57 for matchScore[1]. onUpdate then runs the celebration
     * until goalCountdown ends.
     */
    public final void checkGoal() {
        if (scoringSide <= -1 && ballX >= 2360 && ballX <= 3480) {
            int side;
            if ((side = ballY > 8583 ? 0 : ballY < 57 ? 1 : -1) > -1) {
                // An AI holder on the line its own keeper guards kicks the ball away instead of
                // scoring for the other side.
                if (ballHolder > -1 && ballHolder != controlledUnit
                        && (isLeftSide(ballHolder) && side > 0 || !isLeftSide(ballHolder) && side < 1)) {
                    unitStats[ballHolder][4] = isLeftSide(ballHolder) ? 270 : 90;
                    launchBall(3);
                    return;
                }
                if (ballHolder > -1) {
                    lastShooter = ballHolder;
                }
                scoringSide = side;
                boolean leftSide = isLeftSide(lastShooter);
                // lastShooter must be a left unit for side 0 and a right unit for side 1; otherwise
                // the nearest unit of that team is taken.
                if (lastShooter < 0 || scoringSide < 1 && !leftSide || scoringSide > 0 && leftSide) {
                    lastShooter = findMostAdvancedUnit(scoringSide == 0);
                }
                matchScore[side]++;
                // stopTimer sets matchPaused, so the line after clears it to let the celebration
                // play.
                stopTimer();
                goalCountdown = 10;
                matchPaused = false;
                playMusic("g", 1);
            }
        }
    }

    /**
     * Ends any kick: the kicker returns to state 0 and the aim, receiver and press time are
     * cleared.
     */
    public static final void resetKick() {
        kickPhase = 0;
        animCounter = -1;
        ballHeight = 0;
        kickPressTime = -1L;
        aimAngle = -1;
        if (lastKicker > -1) {
            unitStats[lastKicker][0] = 0;
        }
        lastKicker = -1;
        passReceiver = -1;
    }

    /**
     * Follows the given angle from (x, y) to the edge of the pitch and returns the X coordinate there.
     */
    public static final int traceToEdgeX(int x, int y, int angle) {
        while (y > 0 && y < 8640
                && x > 0 && x < 5840) {
            x += Game.scaleByCos(angle, 16);
            y += Game.scaleBySin(angle, 16);
        }
        if (x < 0) {
            return 0;
        }
        if (x > 5840) {
            return 5840;
        }
        return x;
    }

    /**
     * Follows the given angle from (x, y) to the edge of the pitch and returns the Y coordinate there.
     */
    public static final int traceToEdgeY(int x, int y, int angle) {
        // Same walk as traceToEdgeX; the result is clamped to 0..8640.
        while (y > 0 && y < 8640
                && x > 0 && x < 5840) {
            x += Game.scaleByCos(angle, 16);
            y += Game.scaleBySin(angle, 16);
        }
        if (y < 0) {
            return 0;
        }
        if (y > 8640) {
            return 8640;
        }
        return y;
    }

    /**
     * Starts a ball flight of the given kind: it picks receiver, heading, range, arc and decay,
     * finds the starting speed that covers the range, turns the kicker, records the edge point and
     * sets kickPhase 1. Kinds: 0 pass, 1 lob, 4 aimed pass, 3 shot, 13 and 14 long balls, 5 to 8
     * and 15 wall bounces, 9 rebound, 10 header, 11 volley, 12 deflection.
     */
    public static final void launchBall(int op) {
        // cancelTrick first, so every kick ends a running trick.
        cancelTrick();
        int savedAimAngle = aimAngle, savedReceiver = passReceiver;
        resetKick();

        // resetKick clears these two, but the receiver search below still needs them.
        aimAngle = savedAimAngle;
        passReceiver = savedReceiver;

        // An aimed pass to the kicker itself becomes a plain pass.
        if ((animCounter = op) == 4 && passReceiver == ballHolder) {
            animCounter = 0;
        }

        if (ballHolder > -1) {
            lastKicker = ballHolder;

            if (isKeeper(lastKicker)) {
                // findUnitBySlot returns one past the team's slots when no unit has the slot.
                passReceiver = findUnitBySlot(isLeftSide(lastKicker), animCounter == 1 ? randomInt(3) + 2 : 1);
            }
        }

        switch (animCounter) {
            case 0:
            case 1:
            case 4:
                // A left unit beyond three quarters of the length (y > 6480), or a right unit
                // before one quarter (y < 2160), passes to the unit nearest that end; an aimed
                // pass (kind 4) keeps its receiver.
                if (animCounter != 4 && ((isLeftSide(lastKicker) && unitStats[lastKicker][9] > 6480)
                        || (!isLeftSide(lastKicker) && unitStats[lastKicker][9] < 2160))) {
                    passReceiver = findMostAdvancedUnit(isLeftSide(lastKicker));
                }
                if (passReceiver == lastKicker) {
                    passReceiver = -1;
                }
                // Receiver search falls back in order: a teammate within 50 degrees of the aim,
                // then of the kicker's facing, then the nearest teammate when the kicker is not on
                // the human side.
                if (passReceiver < 0 && aimAngle > -1) {
                    findUnitFacing(aimAngle);
                }
                if (passReceiver < 0 && aimAngle != unitStats[lastKicker][4]) {
                    findUnitFacing(unitStats[lastKicker][4]);
                }
                if (passReceiver < 0 && (isLeftSide(controlledUnit) != isLeftSide(lastKicker))) {
                    findClosestOther();
                }
                // A receiver on the other side is dropped; a kick whose path reaches the goal
                // mouth targets the keeper at that end.
                if (passReceiver < 0 || isLeftSide(lastKicker) != isLeftSide(passReceiver)) {
                    passReceiver = -1;
                    int x = traceToEdgeX(ballX, ballY, unitStats[lastKicker][4]);

                    if (x > 2360 && x < 3480) {
                        passReceiver = isLeftSide(lastKicker) ? 5 : 0;
                    }
                }
                if (passReceiver < 0) {									// No receiver found
                    // Without a receiver the kick becomes a shot along the kicker's facing, capped
                    // at 2240 or the edge.
                    launchAngle = animCounter == 1 ? 60 : 30;
                    animCounter = 3;
                    speedDecay = 100;
                    ballHeading = unitStats[lastKicker][4];
                    kickRange = Math.min(2240, distance(ballX, ballY, traceToEdgeX(ballX, ballY, ballHeading), traceToEdgeY(ballX, ballY, ballHeading)));
                    break;
                }
                final int dist = distance(ballX, ballY, unitStats[passReceiver][8], unitStats[passReceiver][9]);

                // Clearing the receiver's lockout lets it collect at once.
                unitStats[passReceiver][15] = 0;
                // Lob settings for kind 1, and for an aimed pass within 3840 when randomInt(3)
                // gives 0; plain passes fly low and shorter.
                if (animCounter != 0 && (animCounter != 4 || dist <= 3840 && randomInt(3) <= 0)) {
                    kickRange = 3840;
                    launchAngle = 60;
                    speedDecay = 30;
                } else {
                    kickRange = 2560;
                    launchAngle = 15;
                    speedDecay = 70;
                }

                // Range never exceeds the distance to the receiver.
                kickRange = Math.min(kickRange, dist);
                ballHeading = angleBetween(ballX, ballY, unitStats[passReceiver][8], unitStats[passReceiver][9]);

                unitStats[passReceiver][0] = 0;
                selectUnit(passReceiver);						    // Auto switch to receiving player
                setFacing(passReceiver, oppositeAngle(ballHeading));	// Face receiver towards ball
                unitStats[passReceiver][11] = 0;
                unitFlags[passReceiver][1] = false;

                // Kicks by units other than keepers stray by (64 - rating) / 2 degrees to a random side:
                // rating 40 gives 12 degrees, rating 64 none.
                if (!isKeeper(lastKicker) && ballZone != KICKOFF_ZONE_LEFT && ballZone != KICKOFF_ZONE_RIGHT) {
                    ballHeading = normalizeAngle(ballHeading + ((randomInt(2) < 1 ? 1 : -1)
                            * ((64 - getPlayerRating(1, lastKicker)) >> 1)));
                }
                break;
            case 3:
            case 13:
            case 14:
                // Set the target coordinate
                int targetX, targetY;
                // A shot aims at sweepX on the attacked goal line; long balls aim at x 4380 or
                // 1460 and y 5475, mirrored for the right side to y 3165.
                if (animCounter == 3) {
                    targetX = sweepX;
                    targetY = isLeftSide(lastKicker) ? 8640 : 0;
                } else {
                    targetY = 5475;
                    targetX = animCounter == 14 ? 1460 : 4380;
                    if (!isLeftSide(lastKicker)) {
                        targetX = 5840 - targetX;
                        targetY = 3165;
                    }
                }

                if (lastKicker > -1) {
                    ballHeading = angleBetween(ballX, ballY, targetX, targetY);
                }

                // Shot range is 2880 plus half the shooting rating, or 2880 for a keeper, capped
                // at the edge. Example: rating 50 gives 2905.
                kickRange = 2880 + (isKeeper(lastKicker) ? 0 : getPlayerRating(1, lastKicker) >> 1);
                kickRange = Math.min(kickRange, distance(ballX, ballY, traceToEdgeX(ballX, ballY, ballHeading), traceToEdgeY(ballX, ballY, ballHeading)));
                launchAngle = 30;
                speedDecay = 100;

                if (lastKicker > -1) {
                    lastShooter = lastKicker;
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                // The integer division needs a non-zero kickRange. It reuses kickRange and
                // flightDistance from the previous kick: 1000 and 300 give 700, and anything below 160 is
                // raised to 160.
                kickRange = Math.max(160, (160 / kickRange << 2) + kickRange - flightDistance);
                launchAngle = 20;
                passReceiver = -1;
                break;
            case 9:
                passReceiver = -1;
                // Each rebound keeps 4/9 of the distance (2560 becomes 1137) until it is 560 or
                // less. Then the state becomes 2, and angle -1 skips the arcFactor update.
                if (kickRange > 560) {
                    kickRange = (kickRange << 2) / 9;
                    speedDecay = Math.max(20, speedDecay - 5);

                    // A high lob's 60 first drops to 37, then each rebound lowers the angle by 2,
                    // down to 20.
                    if (launchAngle == 60) {
                        launchAngle = 37;
                    }
                    launchAngle = Math.max(20, launchAngle - 2);
                } else {
                    animCounter = 2;
                    launchAngle = -1;
                    kickRange = Math.max(kickRange, 640);
                    speedDecay = Math.max(speedDecay - 5, 20);
                }
                break;
            case 10:
            case 11:
                // A header starts at the jumper's height plus 19; headers and volleys fire from
                // the unit toward the goal it attacks.
                if (animCounter == 10) {
                    ballHeight = 19 + unitStats[lastKicker][10];
                }
                ballX = unitStats[lastKicker][8];
                ballY = unitStats[lastKicker][9];
                kickRange = 1760;
                speedDecay = 50;
                launchAngle = 30;
                ballHeading = angleBetween(ballX, ballY, 2920, isLeftSide(lastKicker) ? 8640 : 0);
                break;
            case 12:
                // Deflection: a short pop at height 9 toward aimAngle.
                ballHeight = 9;
                launchAngle = 40;
                ballHeading = aimAngle;
                kickRange = 480;
                speedDecay = 40;
                passReceiver = -1;
                break;
            case 15:
                kickRange = Math.max(160, (160 / kickRange << 2) + kickRange - flightDistance);
                launchAngle = 20;
                break;
        }

        // Find the number of steps needed to cover the distance
        int steps = 0, total = 0;
        // Example: range 2560 with decay 70 needs 565 steps, since 565 + 495 + ... + 5 = 2565;
        // rangeRemainder is 5 and the flight stops once 2555 is flown.
        while (total < kickRange) {
            total = 0;
            for (int step = ++steps; step > 0; step -= speedDecay) {
                total += step;
            }
        }

        rangeRemainder = total - kickRange;

        // Shots and rolls use the rounded total, so they do not stop short.
        if (animCounter == 3 || animCounter == 2) {
            kickRange = total;
            rangeRemainder = 0;
        }
        flightDistance = ballSpeed = steps;

        if (launchAngle > -1) {
            arcFactor = speedForRange(kickRange, launchAngle);
        }
        if (lastKicker > -1) {
            setFacing(lastKicker, ballHeading);
            // Except for a header, the kicker stops and plays the kick pose (state 1).
            if (animCounter != 10) {
                unitStats[lastKicker][11] = 0;
                unitFlags[lastKicker][1] = false;
                unitStats[lastKicker][0] = 1;
            }
        }

        // The edge point lets updateEntity decide whether a keeper dives.
        kickEdgeX = traceToEdgeX(ballX, ballY, ballHeading);
        kickEdgeY = traceToEdgeY(ballX, ballY, ballHeading);
        ballHolder = -1;
        kickPhase = 1;
    }

    /**
     * Begins a turn in 45-degree steps toward direction; the start time is set 1 ms back so
     * updateRotation makes the first step at once.
     */
    public static final void startRotation(int i, int direction) {
        unitStats[i][11]++;
        unitStats[i][5] = direction;
        unitStats[i][14] = 0;
        rotationStartTimes[i][0] = System.currentTimeMillis() - 1;
        updateRotation(i);
    }

    /**
     * Column 5 below -400 is a quick turn: each call adds 90 degrees, -450 becoming -550 and -550
     * becoming -1. Otherwise one 45-degree step is allowed every 64 ms, counted in column 14,
     * toward the target by the shorter way, ending when facing equals the target.
     */
    public static final void updateRotation(int i) {
        if (unitStats[i][5] < -400) {
            unitStats[i][4] += 90;
            unitStats[i][4] %= 360;
            unitStats[i][5] = unitStats[i][5] > -500 ? -550 : -1;
        } else if (unitStats[i][5] > -1
                && System.currentTimeMillis() > rotationStartTimes[i][0] + (unitStats[i][14] << 6)) {
            final int heading = unitStats[i][4];
            unitStats[i][11]++;
            unitStats[i][14]++;

            if (unitStats[i][5] == heading) {
                unitStats[i][5] = -1;
                return;
            }

            switch (unitStats[i][5]) {
                case 0:
                    if (heading > 180) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
                case 45:
                    if (heading < 270 && heading > 45) {
                        unitStats[i][4] -= 45;
                    } else {
                        unitStats[i][4] += 45;
                    }
                    break;
                case 90:
                    if (heading < 315 && heading > 90) {
                        unitStats[i][4] -= 45;
                    } else {
                        unitStats[i][4] += 45;
                    }
                    break;
                case 135:
                    if (heading < 315 && heading > 135) {
                        unitStats[i][4] -= 45;
                    } else {
                        unitStats[i][4] += 45;
                    }
                    break;
                case 180:
                    if (heading > 0 && heading < 180) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
                case 225:
                    if (heading > 45 && heading < 225) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
                case 270:
                    if (heading > 90 && heading < 270) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
                case 315:
                    if (heading > 135) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
            }
            if (unitStats[i][4] > 315) {
                unitStats[i][4] = 0;
            } else if (unitStats[i][4] < 0) {
                unitStats[i][4] = 315;
            }
        }
    }

    public static final void disableUnit(int slot, int odds) {
        // Only rolls of 0 or 1 disable the unit, so larger odds make this rarer. Only a roll of
        // exactly 1 reaches the slot arrays below.
        int roll = randomInt(odds >> 1);
        if (!isKeeper(slot) && roll <= 1 && trickVariant <= -1) {
            unitStats[slot][0] = 7;
            unitFlags[slot][1] = false;
            unitStats[slot][11] = 0;
            unitStats[slot][15] = 25;
            unitStats[slot][5] = -1;

            if (controlledUnit == slot) {
                selectNearestUnit();
            }
            if (roll > 0 && injuriesEnabled) {
                if (isLeftSide(controlledUnit) != isLeftSide(slot)) {
                    opponentSlotInjured[slot - (isLeftTeam ? 6 : 1)] = true;
                } else {
                    int slotValue;
                    // A value below 1 means empty; otherwise it indexes ownPlayerInjured, which holds
                    // 6 entries.
                    if ((slotValue = activeSlots[slot - (isLeftTeam ? 1 : 6)]) < 1) {
                        return;
                    }
                    if (slotValue == trickStarHolder) {
                        trickStarHolder = -1;
                    }
                    ownPlayerInjured[slotValue] = true;
                    playerHealth[slotValue] = 256;
                }
            }
        }
    }

    public static final int findFreeUnit(boolean left, boolean lowEnd) {
        // Scans slots start+1..start+4, skipping the keeper slots 0 and 5, and measures to x 2920
        // at y 0 (lowEnd true) or 8640. Returns -1 when every slot is busy or selected.
        int slot = -1, start = left ? 0 : 5, shortest = -1, endY = lowEnd ? 0 : 8640;

        for (int i = start + 1; i < start + 5; i++) {
            if (unitStats[i][0] != 0 || i == controlledUnit || ballHolder == i) {
                continue;
            }
            final int dist = distanceSquared(2920, endY, unitStats[i][8], unitStats[i][9]);

            if (shortest < 0 || dist < shortest) {
                shortest = dist;
                slot = i;
            }
        }
        return slot;
    }

    /**
     * Outfield unit of that side nearest the centre of the goal it attacks, y 8640 for left and 0
     * for right.
     */
    public static final int findMostAdvancedUnit(boolean left) {
        int slot = -1, start = left ? 0 : 5, shortest = -1, endY = left ? 8640 : 0;

        for (int i = start + 1; i < start + 5; i++) {
            final int dist = distanceSquared(2920, endY, unitStats[i][8], unitStats[i][9]);

            if (shortest < 0 || dist < shortest) {
                shortest = dist;
                slot = i;
            }
        }
        return slot;
    }

    /**
     * Finds the unit of a team nearest to the ball.
     *
     * @param left Selects the team of slots 1-4 (true) or 6-9 (false).
     * @return The slot number of the nearest unit.
     */
    public static final int findNearestToBall(boolean left) {
        int slot = -1, start = left ? 0 : 5, shortest = -1;

        for (int i = start + 1; i < start + 5; i++) {
            final int dist = distanceSquared(ballX, ballY, unitStats[i][8], unitStats[i][9]);

            if (shortest < 0 || dist < shortest) {
                shortest = dist;
                slot = i;
            }
        }
        return slot;
    }

    /**
     * Ball offset from the holder for the angle angleMinus45 gives; angles without a case use the
     * default. getOffsetY works the same way.
     */
    public static final int getOffsetX(int dir) {
        switch (dir) {
            case 0:
                return 32;
            case 45:
                return -24;
            case 90:
                return -80;
            case 225:
                return -53;
            case 270:
                return 2;
            case 315:
                return 23;
            case 180:
                return -162;
            default:
                return -182;
        }
    }

    public static final int getOffsetY(int dir) {
        switch (dir) {
            case 135:
                return -75;
            case 180:
                return 15;
            case 225:
                return 23;
            case 270:
                return -61;
            case 315:
                return -43;
            default:
                return -160;
        }
    }

    public static final int findUnitBySlot(boolean left, int slot) {
        final int i = left ? 0 : 5;
        int index;
        // Ends at start + 5, one past the team's slots, when no unit has the slot.
        for (index = i; index < i + 5 && unitStats[index][1] != slot; index++) {
        }
        return index;
    }

    /**
     * Snaps to the nearest multiple of 45 and cancels any turn. Example: 100 gives 90 and 338
     * gives 0.
     */
    public static final void setFacing(int i, int dir) {
        unitStats[i][5] = -1;
        unitStats[i][4] = 45 * ((22 + dir) % 360 / 45);
    }

    public static final boolean isKeeper(int i) {
        // Negative indexes such as -1 count as keepers here and as left side below.
        return i < 1 || i == 5;
    }

    public static final boolean isLeftSide(int i) {
        return i < 5;
    }

    /**
     * Points the unit at the target and cancels any pending turn.
     */
    public static final void faceTowards(int i, int tx, int ty) {
        unitStats[i][4] = directionAngle(unitStats[i][8], unitStats[i][9], tx, ty);
        unitStats[i][5] = -1;
    }

    /**
     * Raising column 11 above 0 starts the unit moving; onUpdate then speeds it up 0x20 per frame.
     */
    public static final void faceAndAdvance(int i, int tx, int ty) {
        faceTowards(i, tx, ty);
        unitStats[i][11]++;
    }

    /**
     * Steps along 135 and 315 get 1/13 extra length; speed 130 moves 140.
     */
    public static final void moveUnit(int i, int speed, int dir) {
        if (dir == 135 || dir == 315) {
            speed += speed / 13;
        }
        unitStats[i][8] += scaleByCos(dir, speed);
        unitStats[i][9] += scaleBySin(dir, speed);
    }

    /**
     * Nearest teammate of the holder to the ball, excluding the holder, becomes passReceiver.
     */
    public static final void findClosestOther() {
        int id = -1, start = isLeftSide(ballHolder) ? 0 : 5, shortest = -1;

        for (int i = start + 1; i < start + 5; i++) {
            if (i == ballHolder) {
                continue;
            }
            final int dist = LibGame.distanceSquared(ballX, ballY, unitStats[i][8], unitStats[i][9]);

            if (shortest < 0 || dist < shortest) {
                shortest = dist;
                id = i;
            }
        }
        passReceiver = id;
    }

    public static final void findUnitFacing(int dir) {
        int id = -1, start = isLeftSide(ballHolder) ? 0 : 5, shortest = -1;

        // Unlike the other searches, this one includes the team's first slot. Only units within 50
        // degrees of dir count; with none, passReceiver is -1.
        for (int i = start; i < start + 5; i++) {
            if (i == ballHolder) {
                continue;
            }
            final int dist = distanceSquared(ballX, ballY, unitStats[i][8], unitStats[i][9]);

            if (50 > Math.abs(angleDiff(dir, angleBetween(ballX, ballY, unitStats[i][8], unitStats[i][9])))) {
                if (shortest < 0 || dist < shortest) {
                    shortest = dist;
                    id = i;
                }
            }
        }
        passReceiver = id;
    }

    /**
     * Tackle: state 2 with a speed burst of 224 and the timed flag; onUpdate removes 0x20 per
     * frame, so the tackle lasts about seven frames.
     */
    public static final void startTackle(int slot) {
        if (unitStats[slot][0] != 2) {
            unitStats[slot][0] = 2;
            unitStats[slot][11] = 224;
            unitFlags[slot][1] = true;
        }
    }

    /**
     * Control moves only to an outfield unit on the controlled side; both the old and the new unit
     * stop.
     */
    public static final void selectUnit(int slot) {
        if (slot > -1 && slot != controlledUnit
                && isLeftSide(controlledUnit) == isLeftSide(slot) && !isKeeper(slot)) {
            unitStats[controlledUnit][11] = 0;
            controlledUnit = slot;
            unitStats[controlledUnit][11] = 0;
        }
    }

    /**
     * Nearest outfield unit to the ball that is not disabled, excluding the current one; when none
     * qualifies the first outfield unit of the side is passed, and selectUnit ignores it if
     * already controlled.
     */
    public static final void selectNearestUnit() {
        int nearestUnit, start = isLeftSide(controlledUnit) ? 0 : 5;
        nearestUnit = 1 + start;
        int shortest = -1;
        for (int i = nearestUnit; i < start + 5; i++) {
            if (i == controlledUnit) {
                continue;
            }

            final int dist = distanceSquared(ballX, ballY, unitStats[i][8], unitStats[i][9]);
            if (!(unitStats[i][0] == 7) && (shortest < 0 || dist < shortest)) {
                shortest = dist;
                nearestUnit = i;
            }
        }
        selectUnit(nearestUnit);
    }

	/**
	 * Kick-off values of ballZone: the left side kicks off in 3, the right in 9.
	 */
	private static final int KICKOFF_ZONE_LEFT = 3;
	private static final int KICKOFF_ZONE_RIGHT = 9;
	
	
	
	
	
	
	
	
	
	
	
	

	
	
	
	/**
	 * teamStyles, drawOrder (11 entries) and unitStats (10 rows, at least 16 columns) must
	 * already be allocated.
	 */
	public static final void setupKickoff(boolean leftKicksOff)
	{
		final boolean rightKicksOff = !leftKicksOff;
		
		// Animation timers
		bannerX = -80;
		bannerHoldTicks = 0;
		
		ballZone = (rightKicksOff ? Game.KICKOFF_ZONE_RIGHT : Game.KICKOFF_ZONE_LEFT);
		
		// The computer side gets a random style at every kick-off.
		teamStyles[isLeftTeam ? 1 : 0] = randomInt(3);
				
		for (int i = 0; i < 10; i++) {
			final boolean left = isLeftSide(i);
			
			drawOrder[i] = i;
			rotationStartTimes[i][0] = -1;
			
			unitFlags[i][1] = false;
			
			unitStats[i][5] = -1;
			
			unitStats[i][10] = 0;
			unitStats[i][11] = 0;
			
			// Random walk phase so units do not step in unison.
			unitStats[i][13] = randomInt(baseSpeed << 3);
			
			// A 15-frame lockout keeps every unit from grabbing the ball at once.
			unitStats[i][15] = 15;
			
			if (left) {
				// Facing angle and position on the left team
				unitStats[i][4] = (i == 1 ? 90 : 270);
				// Formation slot equals the index within the side, so units 0 and 5 take slot 0.
				unitStats[i][1] = i;
			} else {
				// Facing angle and position on the right team
				unitStats[i][4] = (i == 6 ? 270 : 90);
				unitStats[i][1] = i - 5;
			}
			
			unitStats[i][0] = 0;
			// Positions come from the kick-off zone set above, so ballZone must be set first.
			unitStats[i][8] = getCurrentFormationPosition(left, true, i);
			unitStats[i][9] = getCurrentFormationPosition(left, false, i);
		}
		
		cancelTrick();
		
		kickTimer = 0;
		divingKeeper = -1;
		scoringSide = -1;
		
		lastKicker = -1;
		lastShooter = -1;
		
		// resetKick runs after lastKicker is -1, so no unit's state is touched.
		resetKick();
		
		// Default cell and card
		controlledUnit = (isLeftTeam ? 1 : 6);
		// The kicking side's keeper holds the ball.
		ballHolder = (leftKicksOff ? 0 : 5);
		
		ballX = unitStats[ballHolder][8] + getOffsetX(angleMinus45(unitStats[ballHolder][4]));
		ballY = unitStats[ballHolder][9] + getOffsetY(angleMinus45(unitStats[ballHolder][4]));
		
		// Initial camera position
		if (ballHolder > 0) {
			savedCameraX = -252 - (screenWidth >> 1) + 30;
			savedCameraY = 254 - (screenHeight >> 1) - 30;
		} else {
			savedCameraX = 128 - (screenWidth >> 1) - 30;
			savedCameraY = 64 - (screenHeight >> 1) + 30;
		}
		
		// Entry 10 is the ball.
		drawOrder[10] = 10;
		
		cameraX = savedCameraX;
		cameraY = savedCameraY;
		
		// updateLayout places sprites and sorts drawOrder for the first frame.
		updateLayout();
	}
	
	/**
	 * Stat 5 records pushAngle. Keeper targets get 96 in stat 11, others 128. Stat 15 drops
	 * from its initial 15 to 10.
	 */
	public static final void knockDown(int target, int pushAngle)
	{
		unitStats[target][0] = 6;
		
		unitFlags[target][1] = true;
		
		unitStats[target][11] = (isKeeper(target) ? 96 : 128);
		
		unitStats[target][15] = 10;
		
		// The unit faces against the push; onUpdate moves state-6 units along column 5 rather than
		// facing, so it slides along pushAngle.
		setFacing(target, oppositeAngle(pushAngle));
		
		unitStats[target][5] = pushAngle;
	}
	
	/**
	 * Draws a player
	 * 
	 * @param x : Screen X
	 * @param y : Screen Y
	 * @param unit : Unit index within its team
	 * @param team : Team
	 * @param dir : Facing direction (sprite column)
	 * @param pose : Sprite row, -1 for the small sprite
	 */
	public static final void drawPlayer(int x, int y, int unit, int team, int dir, int pose)
	{
		// away compares team with sideTeams[0], so the caller passes a team index, not a side.
		final boolean away = (team != sideTeams[0]);
		// Units 0 to 4 belong to the home team and 5 to 9 to the away team.
		int index = (away ? (unit + 5) : unit);
		
		// On level 15 a keeper is drawn in colour 0 instead of its team colour.
		setColor(!isKeeper(unit) || currentLevel != 15 ? teamColors[away ? 1 : 0] : 0);
		
		// Small sprite for the diving keeper, mirrored by diveXIncreasing; the colour patch is
		// drawn first and the sprite over it.
		if (pose == -1) {
			int xx, yy;
			
			if (away) {
				if (diveXIncreasing) {
					drawLine(x + 5, y + 7, x + 5, y + 9);
				} else {
					fillRect(x + 2, y + 5, 4, 3);
				}
			} else {
				if (diveXIncreasing) {
					fillRect(x + 5, y + 6, 4, 7);
				} else {
					drawLine(x + 8, y + 3, x + 8, y + 5);
					drawLine(x + 9, y + 5, x + 9, y + 6);
				}
			}
			
			// Card sprite
			drawSprite(x, y, (away ? 133 : 150), (diveXIncreasing ? 19 : 38), 17, 19, 3);
			
			// Marker of the active card
			if (index == ballHolder) {
				// The ball is drawn at the keeper's hands, and ballScreenX and ballScreenY are
				// overwritten to match.
				xx = x + (diveXIncreasing ? (index != 0 ? 9 : 10) : (index != 0 ? 4 : 0));
				yy = y + (diveXIncreasing ? -1 : (index != 0 ? 1 : 0));
				
				ballScreenX = xx;
				ballScreenY = yy;
				
				drawIcon(0, ballScreenX, ballScreenY);
			}
		} else {
			// Team-coloured patch under the sprite; its shape follows the pose, and the tackle
			// patch shifts with facing.
			if (pose == 1 || pose == 2) {
				fillRect(x + 6, y + 5, 5, 7);
			} else if (pose == 3) {
				fillRect(x + 6 + (dir == 5 || dir == 7 ? 1 : (dir == 6 ? 3 : (dir == 2 ? -1 : 0))), y + 5, 5, 6);
			} else if (pose == 6) {
				
			} else {
				fillRect(x + 6, y + 6, 5, 6);
			}
			
			// Marker drawn behind the card when facing away
			if (paintingMatch && index == ballHolder && (dir == 7 || dir == 0 || dir == 1)) {
				drawIcon(0, ballScreenX, ballScreenY);
			}
			
			// Knocked-down pose with a particle loop: animFrame >> 1 picks the frame, so each
			// lasts two paints, and the default case resets the loop.
			if (pose == 6) {
				drawSprite(x, y, 133, 0, 17, 19, 3);
				
				int color = packRgb(130, 150, 150);
				int shadeStep = packRgb(1, 1, 1);
				// Two shades ten packRgb(1,1,1) steps either side of the base colour.
				int color2 = color - shadeStep*10;
				int color3 = color + shadeStep*10;
				
				x += 5;
				y += 5;
				setColor(color);
				
				if (!matchPaused) {
					animFrame += 1;
				}
				
				// Animated particles in three shades
				switch (animFrame >> 1) {
				case 0:
					drawRoundRect(x - 3, y - 9, 3, 3, 5, 5);
					setColor(color2);
					drawRoundRect(x - 1, y - 13, 4, 4, 8, 8);
					setColor(color3);
					drawRoundRect(x + 5, y - 6, 3, 3, 6, 6);
					break;
				case 1:
					drawRoundRect(x - 3, y - 10, 3, 3, 6, 6);
					setColor(color2);
					drawLine(x - 1, y - 1, x - 1, y);
					setColor(color3);
					drawRoundRect(x + 4, y - 9, 3, 3, 5, 5);
					break;
				case 2:
					drawRoundRect(x - 4, y - 11, 4, 4, 7, 7);
					setColor(color2);
					drawRect(x - 1, y - 3, 2, 2);
					setColor(color3);
					drawRoundRect(x + 5, y - 13, 3, 3, 6, 6);
					break;
				case 3:
					drawRoundRect(x - 4, y - 12, 3, 3, 6, 6);
					setColor(color2);
					drawRoundRect(x - 1, y - 5, 3, 3, 5, 5);
					setColor(color3);
					drawRoundRect(x + 4, y + 2, 2, 2, 4, 4);
					break;
				case 4:
					drawRoundRect(x - 5, y - 13, 4, 4, 8, 8);
					setColor(color2);
					drawRoundRect(x - 1, y - 7, 3, 3, 5, 5);
					setColor(color3);
					drawRoundRect(x + 5, y + 1, 3, 3, 5, 5);
					break;
				case 5:
					drawRoundRect(x - 5, y - 2, 2, 2, 4, 4);
					setColor(color2);
					drawRoundRect(x - 1, y - 9, 3, 3, 6, 6);
					setColor(color3);
					drawRoundRect(x + 4, y, 2, 2, 4, 4);
					break;
				case 6:
					drawRoundRect(x - 5, y - 4, 2, 2, 4, 4);
					setColor(color2);
					drawRoundRect(x - 1, y - 10, 3, 3, 6, 6);
					setColor(color3);
					drawRoundRect(x + 5, y - 1, 3, 3, 5, 5);
					break;
				case 7:
					drawRoundRect(x - 4, y - 6, 3, 3, 6, 6);
					setColor(color2);
					drawRoundRect(x - 1, y - 11, 4, 4, 7, 7);
					setColor(color3);
					drawRoundRect(x + 4, y - 3, 3, 3, 6, 6);
					break;
				default:
					drawRoundRect(x - 5, y - 8, 3, 3, 6, 6);
					setColor(color2);
					drawRoundRect(x - 1, y - 12, 4, 4, 7, 7);
					setColor(color3);
					drawRoundRect(x + 5, y - 4, 2, 2, 4, 4);
					animFrame = 0;
					break;
				}
				
				x -= 5;
				y -= 5;
			} else {
				// Card sprite
				final int width = 17 + (pose == 3 ? 2 : 0);
				// Sprite column is dir times width, 3 pixels left; tackle frames are 2 wider.
				drawSprite(x, y, dir * width - 3, pose * 19, width, 19, 3);
			}
			
			// Overlay for cards whose slot is empty
			if (team == 0 && unit > 0 && activeSlots[unit - 1] == 0) {
				if (pose == 6) {
					drawSprite(x, y, 133, 0, 17, 19, 2);
				} else {
					// Card sprite
					final int width = 17 + (pose == 3 ? 2 : 0);
					drawSprite(x, y, dir * width - 3, pose * 19, width, 19, 2);
				}
			}
			
			if (!paintingMatch) {
				return;
			}
			
			// Marker drawn in front of the card
			if (index == ballHolder && dir != 7 && dir != 0 && dir != 1) {
				drawIcon(0, ballScreenX, ballScreenY);
			}
			
			// Status symbol above the card
			final boolean home = isLeftSide(controlledUnit);
			
			// Star icon over the star holder on the controlled side; otherwise an injury icon over
			// injured players of either side on the match screen.
			if (unit > 0 && home == isLeftSide(index) && activeSlots[unit - 1] == trickStarHolder) {
				drawIcon(21, x + 5, y - 8);
			} else if (unit > 0 && currentLevel == 15 &&
					((home == isLeftSide(index) && ownPlayerInjured[activeSlots[unit - 1]]) ||
					 (home != isLeftSide(index) && opponentSlotInjured[unit - 1]))) {
				
				drawIcon(25, x + 5, y - 8);
			}
		}
	}
	
	/**
	 * Draws an icon from a sprite sheet
	 * 
	 * @param index : Icon index
	 * @param x : Screen X
	 * @param y : Screen Y
	 */
	public static final void drawIcon(int index, int x, int y)
	{
		int regionX = 0;
		int regionY = 0;
		int regionW = 0;
		int regionH = 0;
		// Image 6 is the default; icons 0 to 2, 21 and 23 to 25 and the flags read image 5, and
		// 19, 20, 22 and 26 read image 4.
		int imageId = 6;
		
		switch (index) {
		case 0:
			regionX = 0;		regionY = 9;		regionW = 7;		regionH = 7;		imageId = 5;
			break;
		case 1:
			regionX = 52;	regionY = 9;		regionW = 10;	regionH = 7;		imageId = 5;
			break;
		case 2:
			regionX = 42;	regionY = 9;		regionW = 10;	regionH = 7;		imageId = 5;
			break;
			
		case 7:
			regionX = 32;	regionY = 57;	regionW = 63;	regionH = 58;
			break;
		case 8:
			regionX = 32;	regionY = 0;		regionW = 63;	regionH = 57;
			break;
		case 9:
			regionX = 80;	regionY = 19;	regionW = 15;	regionH = 38;
			break;
			
		case 10:
			regionX = 0;		regionY = 32;	regionW = 32;	regionH = 32;
			break;
		case 11:
			regionX = 0;		regionY = 0;		regionW = 32;	regionH = 32;
			break;
			
		case 12:
			regionX = 73;	regionY = 115;	regionW = 22;	regionH = 14;
			break;
		case 13:
			regionX = 53;	regionY = 115;	regionW = 20;	regionH = 16;
			break;
		case 14:
			regionX = 37;	regionY = 123;	regionW = 12;	regionH = 12;
			break;
		case 15:
			regionX = 0;		regionY = 64;	regionW = 32;	regionH = 51;
			break;
		case 16:
			regionX = 0;		regionY = 115;	regionW = 10;	regionH = 16;
			break;
		case 17:
			regionX = 10;	regionY = 115;	regionW = 27;	regionH = 20;
			break;
		case 18:
			regionX = 37;	regionY = 115;	regionW = 16;	regionH = 8;
			break;
			
		case 19:
			regionX = 61;	regionY = 17;	regionW = 34;	regionH = 16;	imageId = 4;
			break;
		case 20:
			regionX = 56;	regionY = 17;	regionW = 5;		regionH = 9;		imageId = 4;
			break;
		case 21:
			regionX = 14;	regionY = 9;		regionW = 7;		regionH = 6;		imageId = 5;
			break;
		case 22:
			regionX = 0;		regionY = 0;		regionW = 128;	regionH = 17;	imageId = 4;
			break;
		case 23:
			regionX = 0;		regionY = 19;	regionW = 75;	regionH = 25;	imageId = 5;
			break;
		case 24:
			regionX = 21;	regionY = 9;		regionW = 21;	regionH = 10;	imageId = 5;
			break;
		case 25:
			regionX = 7;		regionY = 9;		regionW = 7;		regionH = 7;		imageId = 5;
			break;
		case 26:
			regionX = 128;	regionY = 0;		regionW = 56;	regionH = 91;	imageId = 4;
			break;
			
		default:
			// Icons laid out in a row of 13-pixel cells
			int startIndex = 27;
			
			// Flags from 35 are drawn inside a marker panel with a black frame and moved 5 right
			// and 7 down. Example: index 37 reads the 13-pixel cell at x 26.
			if (index >= 35) {
				// Drawn inside a framed marker
				drawMarker(x, y);
				
				setColor(0);
				drawRect(x + 3, y + 5, 16, 12);
				
				x += 5;
				y += 7;
				
				startIndex = 35;
			}
			
			// Indexes 27 to 34 use the same cells, so 27 + team and 35 + team show one flag plain
			// or framed.
			regionX = 13 * (index - startIndex);
			regionY = 0;
			regionW = 13;
			regionH = 9;
			imageId = 5;
			break;
		}
		
		drawSprite(x, y, regionX, regionY, regionW, regionH, imageId);
	}
	
	/**
	 * The inner call starts the clock and sets the text to "5:00". Clearing clockStartTime again makes
	 * the real countdown start at the next update.
	 */
	public static final void resetTimer()
	{
		clockPauseTime = -1;
		clockStartTime = -1;
		updateTimeText();
		clockStartTime = -1;	// Again
	}
	
	/**
	 * Keeps the first pause time when already paused, so repeated calls do not lose paused time.
	 */
	public static final void stopTimer()
	{
		if (clockPauseTime < 0) {
			clockPauseTime = System.currentTimeMillis();
		}
		matchPaused = true;
	}
	
	/**
	 * Counts down 300 seconds. If clockPauseTime holds a pause moment, clockStartTime moves forward by
	 * the paused span so the pause is not counted. For example, 125 s elapsed gives 175 s left,
	 * shown as "2:55".
	 */
	public static final void updateTimeText()
	{
		if (clockStartTime < 0) {
			clockStartTime = System.currentTimeMillis();
		} else if (clockPauseTime > 0) {
			clockStartTime += System.currentTimeMillis() - clockPauseTime;
			clockPauseTime = -1;
		}
		
		StringBuffer sb = new StringBuffer();
		
		long minutes = 0;
		long seconds = (System.currentTimeMillis() - clockStartTime)/1000;
		
		// Past 300 s the text stays "0:00". Level 45 is requested only while kickPhase is 0.
		if (seconds > 300) {
			// Time is up
			
			if (kickPhase == 0) {
				requestLevel(45);
			}
			clockText = "0:00";
			return;
		}
		
		seconds = 300 - seconds;
		
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds %= 60;
		}
		
		sb.append(minutes).append(":");
		
		if (seconds < 10) {
			sb.append("0");
		}
		
		sb.append(seconds);
		
		clockText = sb.toString();
	}
	
	/**
	 * Move camera based on cursor data
	 * //NOTE: changes camera X, Y
	 */
	public static final void updateCamera()
	{
		int targetX = Game.ballX;
		int targetY = Game.ballY;
		
		// After a goal the camera follows lastShooter.
		if (scoringSide > -1 && kickPhase == 0) {
			targetX = unitStats[lastShooter][8];
			targetY = unitStats[lastShooter][9];
		}
		
		// 8640*a/(b<<3) equals 1080*a/b, so a card other than a keeper with stats 11 and 12 both
		// at 128 gives 1080, the same as a keeper's card. Stat 12 of the active card must be nonzero here.
		// The sign follows the card's side.
		final int lead = ((ballHolder > -1) ? ((isLeftSide(ballHolder) ? 1 : -1) * (isKeeper(ballHolder) ? 1080 : (8640 * unitStats[ballHolder][11])/(unitStats[ballHolder][12] << 3))) : 0);
		
		// A left holder with x below 1460 pulls the focus halfway toward x 2920.
		final int focusX = (ballHolder > -1 ? (isLeftSide(ballHolder) && (targetX < 1460) ? (Math.abs(2920 + targetX) >> 1) : Game.ballX) : Game.ballX);
		final int leadY = (ballHolder > -1 ? lead : 0);
		
		// World view size in pixels; an axis scrolls only when the screen is smaller.
		final int fieldWidth = 644;
		final int fieldHeight = 334;
		
		// Camera limits in world pixels; the upper bounds depend on the screen size.
		int minX = -383;
		int minY = -16;
		int maxX = 256 - screenWidth + 1;
		int maxY = 318 - screenHeight + 1;
		
		if (fieldWidth > screenWidth) {
			// Horizontal scrolling
			
			int destCamX = isoX(focusX, targetY + leadY) - (screenWidth >> 1);
			
			// Starts moving when the gap exceeds an eighth of the screen and stops once it is
			// below a thirty-second. On a 176-pixel-wide screen that is 22 and 5 pixels.
			if (
				(( cameraMovingX && Math.abs(destCamX - cameraX) > (screenWidth >> 5)) ||
				 (!cameraMovingX && Math.abs(destCamX - cameraX) > (screenWidth >> 3)))
			   ) {
				if (cameraMovingX == false && Math.abs(destCamX - cameraX) > (screenWidth >> 5)) {
					cameraMovingX = true;
				}
				
				// Each frame covers a third of the gap, or a quarter when kickPhase is 1. A 90-pixel
				// gap gives a 30- or 22-pixel step.
				final int step = (kickPhase == 1 ? (Math.abs(destCamX - cameraX) >> 2) : (Math.abs(destCamX - cameraX)/3));
				cameraX += (destCamX - cameraX > 0 ? step : -step);
				
				if (cameraX < minX) {
					cameraX = minX;
				} else if (cameraX > maxX) {
					cameraX = maxX;
				}
				
				if (cameraMovingX && Math.abs(destCamX - cameraX) < (screenWidth >> 5)) {
					cameraMovingX = false;
				}
			}
			
		} else {
			// Fixed camera...
		}
		
		if (fieldHeight > screenHeight) {
			// Vertical scrolling
			
			int destCamY = isoY(focusX, targetY + leadY) - (screenHeight >> 1);
			
			if (
				(( cameraMovingY && Math.abs(destCamY - cameraY) > (screenHeight >> 5)) ||
				 (!cameraMovingY && Math.abs(destCamY - cameraY) > (screenHeight >> 3)))
			   ) {
				if (cameraMovingY == false && Math.abs(destCamY - cameraY) > (screenHeight >> 3)) {
					cameraMovingY = true;
				}
				final int step = (kickPhase == 1 ? (Math.abs(destCamY - cameraY) >> 2) : (Math.abs(destCamY - cameraY)/3));
				cameraY += (destCamY - cameraY > 0 ? step : -step);
				
				if (cameraY < minY) {
					cameraY = minY;
				} else if (cameraY > maxY) {
					cameraY = maxY;
				}
				
				if (cameraMovingY && Math.abs(destCamY - cameraY) < (screenHeight >> 5)) {
					cameraMovingY = false;
				}
			}
		} else {
			// Fixed camera...
		}
	}
	
	public static final void sortDrawOrder()
	{
		// Sort card sprites by depth; restart after every swap
		
		for (int i = 0; i < 10; i++) {
			// The cursor sorts as if it were 112 units lower than ballY.
			final int y1 = (drawOrder[i] == 10 ? (ballY + 112) : unitStats[drawOrder[i]][9]);
			final int y2 = (drawOrder[i + 1] == 10 ? (ballY + 112) : unitStats[drawOrder[i + 1]][9]);
			// Ties put the ball holder later, so it is drawn over a neighbour at the same depth.
			if ((y1 > y2) || (y1 == y2 && ballHolder == drawOrder[i])) {
				final int temp = drawOrder[i];
				drawOrder[i] = drawOrder[i + 1];
				drawOrder[i + 1] = temp;
				i = -1;
			}
		}
	}
	
	/** Update sprite layout */
	public static final void updateLayout()
	{
		// The camera moves first, so the view tests below use this frame's position.
		updateCamera();
		
		if (Game.scoringSide < 0 && !matchPaused) {
			// The clock runs only during play.
			updateTimeText();
		}
		
		// Card layout
		for (int i = 0; i < 10; i++) {
			// Sprite top-left is the isometric point minus 8 and 19 for the 17 by 19 sprite.
			unitStats[i][2] = isoX(unitStats[i][8], unitStats[i][9]) - 8;
			unitStats[i][3] = isoY(unitStats[i][8], unitStats[i][9]) - 19;
			
			unitFlags[i][0] = true;
			unitStats[i][6] = unitStats[i][2];
			unitStats[i][7] = unitStats[i][3];
			
			// Keep card on screen
			if (unitStats[i][6] + 17 < cameraX) {
				unitStats[i][6] = cameraX - 1;
				unitFlags[i][0] = false;
			} else if (unitStats[i][6] > cameraX + screenWidth) {
				unitStats[i][6] = cameraX + screenWidth - 3;
				unitFlags[i][0] = false;
			}
			
			if (unitStats[i][7] + 19 < cameraY) {
				unitStats[i][7] = cameraY - 1;
				unitFlags[i][0] = false;
			} else if (unitStats[i][7] > cameraY + screenHeight) {
				unitStats[i][7] = cameraY + screenHeight - 3;
				unitFlags[i][0] = false;
			}
		}
		
		// Marker position
		ballScreenX = isoX(ballX, ballY) - 3;
		// ballScreenY subtracts the height so the ball rises on screen.
		ballScreenY = isoY(ballX, ballY) - ballHeight - 3;
		
		// Sorting runs last because it reads depths and ballY after they are placed.
		sortDrawOrder();
	}
	
	/**
	 * Platform start hook; it forwards to DisplayHelper.screen.onInit.
	 */
	public void startApp()
	{
		DisplayHelper.screen.onInit();
	}
	
	/**
	 * Registers this instance with DisplayHelper.
	 */
	public Game()
	{
		DisplayHelper.game = this;
	}
	
	/**
	 * Lets LibGame finish, then calls DisplayHelper.release.
	 */
	public void destroyApp(boolean unconditional)
	{
		super.destroyApp(unconditional);
		DisplayHelper.release();
	}
	
	/**
	 * Called from the exit confirmation, key 21 on screen 23.
	 */
	public void quit()
	{
		destroyApp(true);
		notifyDestroyed();
	}

}
