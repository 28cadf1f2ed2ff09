package unnamed;

public final class Game extends LibGame {

    public static final int COLOR_MID_GRAY = LibGame.rgb(72, 72, 72);
    public static final int COLOR_GRAY = LibGame.rgb(125, 125, 125);
    public static final int COLOR_DARK_GRAY = LibGame.rgb(35, 35, 35);
    public static final int COLOR_GREEN = LibGame.rgb(0, 255, 128);
    public static final int COLOR_CHARCOAL = LibGame.rgb(40, 40, 40);
    public static final int COLOR_LAVENDER = LibGame.rgb(207, 210, 244);
    public static final int COLOR_INDIGO = LibGame.rgb(53, 60, 116);
    public static final int COLOR_NAVY = LibGame.rgb(34, 51, 85);
    public static final int COLOR_PALE = LibGame.rgb(180, 214, 222);
    public static final int COLOR_ORANGE = LibGame.rgb(255, 156, 36);
    public static final int COLOR_YELLOW = LibGame.rgb(255, 249, 31);
    public static final int COLOR_BLUE = LibGame.rgb(90, 94, 241);
    public static final int COLOR_RED = LibGame.rgb(197, 30, 30);
    public static final int COLOR_SKYBLUE = LibGame.rgb(133, 187, 221);
    public static String message;
    public static long[][] timeRecords = new long[10][1];
    public static long startTime;
    public static long frameTime;
    public static long lastTickTime;
    public static long lastPressTime;
    public static int selection = -1;
    public static int previousSelection = -1;
    public static int pendingSelection = -1;
    public static boolean[][] unitFlags = new boolean[10][2];
    public static boolean[] matchedTypes = new boolean[6];
    public static boolean[] blockedSlots = new boolean[4];
    public static boolean gameOver = false;
    public static boolean canAct = true;
    public static boolean ready = true;
    public static boolean isLeftTeam = true;
    public static boolean cameraMovingX;
    public static boolean cameraMovingY;
    public static boolean replayMode = false;
    public static boolean injuryPending = false;
    public static boolean firstFrame = true;
    public static int lastKeyCode = -1;
    public static int gameSpeed = 1;
    public static int menuIndex;
    public static int animFrame = 0;
    public static int animCounter;
    public static int elapsedTicks;
    public static int cursorX;
    public static int cursorY;
    public static int scrollOffset;
    public static int menuState;
    public static int subState;
    public static int frameCount;
    public static int timer;
    public static int countdown;
    public static int shotPower;
    public static int passPower;
    public static int matchDay;
    public static int matchTime;
    public static int ballX;
    public static int ballY;
    public static int ballHeight;
    public static int ballSpeedX;
    public static int ballSpeedY;
    public static int ballSpeedZ;
    public static int ballOwner;
    public static int lastTouch;
    public static int kickOffSide;
    public static int selectedPlayer;
    public static int controlledPlayer = -1;
    public static int passTarget = -1;
    public static int trickPlayer = -1;
    public static int[] teamColors = new int[2];
    public static int cameraX;
    public static int cameraY;
    public static int cardCount;
    public static int[] cardTypes = new int[2];
    public static int[] activeSlots;
    public static int[] awayOrder;
    public static int[] offsetX;
    public static int[] goals;
    public static int[][] formationTable;
    public static int[][] fixtures;
    public static int[] optionValues;
    public static int[] workValues;
    public static int[][] unitStats;
    public static int matchLength;
    public static int pitchLeft;
    public static int pitchTop;
    public static int pitchRight;
    public static int pitchBottom;
    public static int goalTop;
    public static int goalBottom;
    public static int viewWidth;
    public static int viewHeight;
    public static int fontHeight;
    public static int lineHeight;
    public static int menuX;
    public static int menuY;
    public static int menuWidth;
    public static int menuHeight;
    public static int scrollY;
    public static int scrollMax;
    public static int pageIndex;
    public static int pageCount;
    public static int leagueDay;
    public static int leagueTeam;
    public static int challengeStage;
    public static int challengeTeam;
    public static int volume;
    public static int injuredPlayer;
    public static int replayFrame;
    public static int replayLength;
    public static int kickTimer;
    public static int trickTimer;
    public static int tackleTimer;
    public static int pauseTimer;
    public static int goalTimer;
    public static int messageTimer;
    public static int messageDuration;
    public static boolean replayAvailable;
    public static boolean saveAvailable;

    static {
        // activeSlots and awayOrder both start as 0..5, the same identity order that setTeams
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
        awayOrder = order;
        offsetX = new int[6];
        goals = new int[2];
        formationTable = new int[8][6];
        // 56 rows of two is room for 8 × 7 ordered team pairs.
        fixtures = new int[56][2];
        optionValues = new int[2];
        workValues = new int[11];
        unitStats = new int[10][20];
        matchLength = 2920;
        messageDuration = 40;
        replayAvailable = false;
        saveAvailable = false;
    }

    public final String labelFor(int index) {
        // Any negative index yields a single space instead of throwing. An index past the end of
        // the list throws.
        if (index < 0) {
            return " ";
        }
        String[] names;
        // The array is rebuilt on every call.
        return (names = new String[]{"Loading", "PRESS ANY KEY", "Next", "Back", "Select", "Start", "Pause", "Resume", "Load game", "New game", "Options", "Change", "on", "off", "About", "Street Soccer", "World Tour", "Version", "\u00a92006", "studio.example", "Support:", "support@", "studio.example", "Exit", "Are you sure", "you want to", "exit ?", "Yes", "No", "Friendly", "Street League", "World Challenge", "Select your team", "Select opponent", "Next match", "Table", "Fixtures", "Your Team", "Style", "attack", "neutral", "defence", "Start match", "Quit match", "Replay", "GAME OVER", "You won", "You lose", "Draw", "Menu", "Health", "Speed", "Shoot", "Tackle", "Tricks", "Sound", "The change", "will take", "place during", "the next", "time-out...", "Team players", "and formation", "updated.", "Delete saved", "W.Challenge", "data ?", "Delete saved", "Street League", "data ?", "Congratulations", "successfully", "completed the", "World Challenge", "Street League", "completed.", "finished", "Congratulations", "won the", "Street League", "Challenge the", "7 best teams", "around the", "world...", "Get the maximum", "of points in", "this hot Street", "League !!!", "Team", "P", "G", "W", "D", "L", "Points Goals", "Won Draw Lost", "Continue", "Day", "Injury", "Volume", "S.League", "W.Challenge", "Resume", "Current Game", "W.Challenge", "Load League", "Help", "-Controls-", "Move:", " 1-9 or arrows", "Action:", " 5 or fire key", "Change player:", " double 5 or 0", " ", "-Attack-", "Shoot: hold 5", "Pass: press 5", "Lob: double 5", "Trick: press 5", "Precision pass:", " 'arrow' then 5", " ", "-Defence-", "Tackle: press 5", "Change player:", " double 5 or 0", " ", "-Tricks-", "When you see a", "star on top of", "your player", "press 5, to", "execute a hot", "street trick.", " ", "-Injury-", "If a player is", "hurt, you need", "to change him", "on the 'Your", "Team' menu.", "While he is", "waiting on the", "bench, he will", "slowly recover", "his health.", " ", "-Goal Keeper-", "During a", "kick-off, you", "can do a lob", "to quickly", "counter the", "opponent.", " ", "-The Players-", "Each team has", "6 players, who", "can be chosen", "according to", "their attributes", " ", "1.healthy/hurt", "2.maximum speed", "3.shoot power &", "pass precision", "4.tackle ability", "5.chance to get", "the trick star", "Holland", "England", "Argentina", "France", "Brazil", "Germany", "Japan", "Italy", "Amsterdam", "London", "Santa Fe", "Marseille", "Sao Paulo", "Munich", "Tokyo", "Rome"})[index];
    }

    /**
     * Teams 0 to 6 have their own lists, and any other team value uses the last list. num must be
     * 0 to 5.
     */
    public static final void drawPlayerName(int team, int num, int x, int y) {
        Object placeholder = null;
        String name;
        if (team == 0) {
            String[] names;
            name = (names = new String[]{"D.Kampen", "M.Kruize", "D.Medema", "T.Noppers", "A.Schilder", "C.Fokkens"})[num];
        } else if (team == 1) {
            String[] names;
            name = (names = new String[]{"T.Forrester", "J.Newton", "A.Heart", "H.Josh", "G.Jenkins", "P.Solter"})[num];
        } else if (team == 2) {
            String[] names;
            name = (names = new String[]{"F.Bassi", "L.Garcia", "R.Rodriguez", "S.Perez", "P.Soza", "E.Fernandez"})[num];
        } else if (team == 3) {
            String[] names;
            name = (names = new String[]{"S.Follet", "A.Coste", "P.Bellec", "S.Durier", "L.Tartare", "J.Bataille"})[num];
        } else if (team == 4) {
            String[] names;
            name = (names = new String[]{"R.Funari", "F.Gomez", "S.Mendes", "J.Amaya", "T.Penteado", "C.Gambini"})[num];
        } else if (team == 5) {
            String[] names;
            name = (names = new String[]{"K.Otte", "G.Ragg", "H.Schuller", "M.Telke", "G.Brockers", "A.Zeger"})[num];
        } else if (team == 6) {
            String[] names;
            name = (names = new String[]{"K.Watanabe", "A.Kirino", "T.Nakama", "M.Miyagi", "Y.Kinasato", "R.Minakawa"})[num];
        } else {
            String[] names;
            name = (names = new String[]{"R.Bondi", "M.Ronco", "V.Marenzi", "P.Garibotti", "G.Mattia", "C.Ferrucci"})[num];
        }
        LibGame.drawString(name, x, y);
    }

    public static final int getSpeedAttribute(int teamIndex) {
        // teamIndex must be 0 to 7.
        return ((new int[]{60, 57, 29, 59, 36, 63, 117, 64}))[teamIndex] + 0;
    }

    public static final int getShootAttribute(int teamIndex) {
        // Adds a flat 17. For example, team 2 gives 63 + 17 = 80.
        return ((new int[]{16, 13, 63, 19, 53, 15, 23, 22}))[teamIndex] + 17;
    }

    public static final int getTeamColor(int team) {
        int[] colors;
        // Teams 3, 6 and 7 share COLOR_BLUE, so setTeams can meet a clash between different teams.
        return (colors = new int[]{COLOR_ORANGE, COLOR_RED, COLOR_SKYBLUE, COLOR_BLUE, COLOR_YELLOW, COLOR_PALE, COLOR_BLUE, COLOR_BLUE})[team];
    }

    // Fallback kit colour used when both teams would wear the same one
    public static final int getTeamAltColor(int teamIndex) {
        return ((new int[]{COLOR_PALE, COLOR_PALE, COLOR_PALE, COLOR_PALE, COLOR_BLUE, COLOR_BLUE, COLOR_PALE, COLOR_PALE}))[teamIndex];
    }

    public static final void setTeams(int a1, int b1) {
        teamColors[0] = getTeamColor(a1);
        teamColors[1] = getTeamColor(b1);
        // With the present tables the replacement never equals the first colour. A clash happens
        // for the same team twice or any pair from teams 3, 6 and 7.
        if (teamColors[0] == teamColors[1]) {
            teamColors[1] = getTeamAltColor(b1);
        }
        cardTypes[0] = a1;
        cardTypes[1] = b1;
        // Resets both lineups to identity order, so hasFormationChanged returns false until
        // activeSlots is edited.
        for (int i = 0; i < 6; i++) {
            activeSlots[i] = i;
            awayOrder[i] = i;
            offsetX[i] = 8192;
            matchedTypes[i] = false;
            if (i < 4) {
                blockedSlots[i] = false;
            }
        }
        // Both sides start on style 1, which selects the middle table in getFormationSlot.
        optionValues[0] = 1;
        optionValues[1] = 1;
    }

    /**
     * Returns one rating from the table below. Outside levels 37 and 11, num picks both the side
     * and the slot, and the slot is remapped through activeSlots only for the user's own side.
     */
    public static final int getPlayerRating(int attribute, int num) {
        int team;
        int column;
        if (LibGame.currentLevel == 37 || LibGame.currentLevel == 11) {
            team = cardTypes[isLeftTeam ? 0 : 1];
            column = num;
        } else {
            boolean left = isLeftSide(num);
            team = cardTypes[left ? 0 : 1];
            // The left side uses slot num - 1 and the other side uses num - 6. For example, num 7
            // on the right gives slot 1.
            int slot = num - 1 - (left ? 0 : 5);
            // Only the side matching isLeftTeam follows the player's lineup. The other side reads
            // its slot directly.
            column = isLeftTeam && left || !isLeftTeam && !left ? activeSlots[slot] : slot;
        }
        // This pair bypasses the table and always rates 64.
        if (team == 0 && num == 0) {
            return 64;
        }
        // Indexed as [attribute][team][column]: 4 attributes, 8 teams, 6 columns. Every team row
        // under attribute 3 is the same.
        int rawValue = ((new int[][][]{{{62, 62, 48, 42, 44, 34}, {62, 54, 58, 54, 34, 34}, {60, 54, 58, 56, 44, 24}, {58, 54, 54, 44, 34, 28}, {56, 54, 50, 44, 34, 24}, {54, 48, 44, 34, 26, 24}, {52, 44, 40, 34, 28, 20}, {50, 40, 34, 34, 24, 14}}, {{60, 60, 54, 48, 44, 34}, {60, 58, 46, 46, 44, 38}, {58, 54, 44, 48, 34, 34}, {52, 50, 44, 44, 34, 34}, {54, 54, 54, 50, 44, 48}, {50, 46, 48, 44, 42, 22}, {50, 48, 44, 40, 24, 28}, {48, 44, 34, 30, 28, 24}}, {{60, 58, 44, 56, 24, 34}, {58, 56, 54, 50, 44, 44}, {60, 60, 50, 48, 44, 40}, {56, 50, 46, 42, 34, 36}, {54, 50, 42, 44, 34, 26}, {52, 50, 48, 38, 34, 30}, {52, 48, 44, 34, 28, 24}, {54, 44, 44, 34, 22, 20}}, {{62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}, {62, 48, 60, 32, 24, 16}}})[attribute][team][column]);
        // Each later team index loses 2 points, and the result never drops below 2. For example,
        // attribute 0, team 2, column 0 gives 60 - 4 = 56.
        return Math.max(2, rawValue - team * 2);
    }

    /**
     * True as soon as any of the six active slots differs from the order saved in awayOrder.
     */
    public static final boolean hasFormationChanged() {
        for (int i = 0; i < 6; i++) {
            if (activeSlots[i] != awayOrder[i]) {
                return true;
            }
        }
        return false;
    }

    public static final int getFormationSlot(boolean left) {
        int side = left ? 0 : 1;
        // Values 0 and 1 pick their own table. Any other value falls to the default table.
        switch (optionValues[side]) {
            case 0:
                int[][] table;
                // cardCount must be 0 to 11, or the lookup throws.
                return (table = new int[][]{{1, 1, 1, 4, 2, 2, 4, 1, 1, 4, 3, 3}, {4, 3, 3, 4, 1, 1, 1, 2, 2, 4, 1, 1}})[side][cardCount];
            case 1:
                int[][] table2;
                return (table2 = new int[][]{{1, 1, 2, 4, 4, 4, 4, 1, 3, 4, 4, 4}, {4, 4, 4, 4, 3, 1, 1, 4, 4, 4, 2, 1}})[side][cardCount];
            default:
                int[][] table3;
                return (table3 = new int[][]{{1, 2, 4, 4, 4, 4, 4, 3, 4, 4, 4, 4}, {4, 4, 4, 4, 4, 3, 1, 4, 4, 4, 4, 2}})[side][cardCount];
        }
    }

    public static final int getFormationSlotFor(boolean reflected, boolean flag, int index) {
        return getTimingOffset(reflected, flag, index, cardCount);
    }

}
