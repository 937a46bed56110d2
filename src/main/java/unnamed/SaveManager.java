/*
 * Stores the game statistics and sound settings in one record of a record store. GameData fields
 * are joined into a pipe-delimited string and written as a single modified-UTF value, then read
 * back and split into the same fields in the same order. When the store is empty, load creates the
 * record from the current in-memory values; save only overwrites record 1, so a save made before
 * that record exists fails and is dropped. The static record-store handle is opened for each call
 * and closed and cleared at the end of each save or load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveManager {
    
    /**
     * Holds the serialized text; parseSaveString consumes it from the front, so after a full parse
     * it is empty.
     */
    private String saveData;
    
    /**
     * Open only during a save or load; closeRecordStore resets it to null, so a repeated close
     * does nothing.
     */
    private static RecordStore recordStore;
    
    /**
     * Position of the field being parsed: 0 is bestScoreA and 31 is savedFlag3.
     */
    private int saveIndex;

    /**
     * Serializes GameData and overwrites record 1 of the store named "song", creating the store if
     * it is missing. Any I/O or record-store failure is swallowed after the store is closed.
     */
    public final void save() {
        System.out.println("saveGame is called...");
        try {
            byte[] byteArray;
            try {
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
                buildSaveString();
                dataOutputStream.writeUTF(this.saveData);
                byteArray = byteOutputStream.toByteArray();
                dataOutputStream.close();
            } catch (IOException e) {
                // Routes a serialization failure into the record-store catch below, so the store
                // is closed on every failure path.
                throw new RecordStoreException();
            }
            SaveManager.recordStore = RecordStore.openRecordStore("song", true);
            // setRecord needs record 1 to exist; on a fresh store it throws
            // InvalidRecordIDException, a RecordStoreException, and the catch drops the save.
            SaveManager.recordStore.setRecord(1, byteArray, 0, byteArray.length);
            SaveManager.closeRecordStore();
        } catch (RecordStoreException e) {
            SaveManager.closeRecordStore();
        }
    }
    
    /**
     * Loads record 1 into GameData, or seeds an empty store with the current GameData values so
     * that later saves have a record 1 to overwrite.
     */
    public final void load() {
        byte[] byteArray = null;     
        System.out.println("getRecord called...");
        try {
            SaveManager.recordStore = RecordStore.openRecordStore("song", true);
            // The first record added to a new store receives ID 1, which is the ID that save and
            // the read below both use.
            if (SaveManager.recordStore.getNumRecords() == 0) {
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
                try {
                    byte[] byteArray2;
                    try {
                        buildSaveString();
                        dataOutputStream.writeUTF(this.saveData);
                        byteArray2 = byteOutputStream.toByteArray();
                        dataOutputStream.close();
                    } catch (IOException e) {
                        System.out.println(e);
                        throw new RecordStoreException();
                    }
                    SaveManager.recordStore.addRecord(byteArray2, 0, byteArray2.length);
                } catch (RecordStoreException e) {
                    // The close at the end of the method runs too, but it finds the field null and
                    // does nothing.
                    SaveManager.closeRecordStore();
                    System.out.println(e);
                }
            } else {
                byteArray = SaveManager.recordStore.getRecord(1);
                if (byteArray != null) {
                    try {
                        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteArray);
                        DataInputStream dataInputStream = new DataInputStream(byteInputStream);
                        // readUTF reverses writeUTF: it reads a two-byte length followed by the
                        // modified-UTF text.
                        this.saveData = dataInputStream.readUTF();
                        parseSaveString();
                        // If readUTF fails, parsing is skipped and GameData keeps its current
                        // values.
                        dataInputStream.close();
                    } catch (IOException e) {
                        // Do nothing...
                    }
                }
            }
        } catch (RecordStoreException e) {
            System.out.println(e);
        }
        SaveManager.closeRecordStore();
    }
    
    /**
     * Writes 32 values, each followed by "|" including a trailing one; booleans appear as "true"
     * or "false". Fields are matched only by position, so this order must match the case numbers
     * in parseSaveString.
     */
    private void buildSaveString() {
        this.saveData = new StringBuffer(String.valueOf(GameData.bestScoreA)).append("|").append(GameData.lastScoreA).append("|").append(GameData.avgScoreA).append("|").append(GameData.bestScoreB).append("|").append(GameData.lastScoreB).append("|").append(GameData.avgScoreB).append("|").append(GameData.totalSunkA).append("|").append(GameData.totalEatenA).append("|").append(GameData.totalCrashedA).append("|").append(GameData.totalAbductedA).append("|").append(GameData.totalShreddedA).append("|").append(GameData.lastSunkA).append("|").append(GameData.lastEatenA).append("|").append(GameData.lastCrashedA).append("|").append(GameData.lastAbductedA).append("|").append(GameData.lastShreddedA).append("|").append(GameData.totalSunkB).append("|").append(GameData.totalEatenB).append("|").append(GameData.totalCrashedB).append("|").append(GameData.totalAbductedB).append("|").append(GameData.totalShreddedB).append("|").append(GameData.lastSunkB).append("|").append(GameData.lastEatenB).append("|").append(GameData.lastCrashedB).append("|").append(GameData.lastAbductedB).append("|").append(GameData.lastShreddedB).append("|").append(GameData.gameSoundStatus).append("|").append(GameData.savedFlag0).append("|").append(GameData.savedFlag1).append("|").append(GameData.savedFlag2).append("|").append(GameData.musicStatus).append("|").append(GameData.savedFlag3).append("|").toString();
    }
    
    /**
     * Takes one token at a time off the front of saveData and stores it in the GameData field for
     * the current index. For example, "12|7|..." sets bestScoreA to 12, leaves "7|...", and moves
     * to index 1 for lastScoreA. The loop ends when no "|" remains, so a shorter string leaves the
     * remaining fields unchanged, and tokens past index 31 match no case and are skipped.
     */
    private void parseSaveString() {
        this.saveIndex = 0;
        while (this.saveData.indexOf("|") != -1) {
            switch (this.saveIndex) {
                case 0:
                    GameData.bestScoreA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 1:
                    GameData.lastScoreA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 2:
                    GameData.avgScoreA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 3:
                    GameData.bestScoreB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 4:
                    GameData.lastScoreB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 5:
                    GameData.avgScoreB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 6:
                    GameData.totalSunkA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 7:
                    GameData.totalEatenA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 8:
                    GameData.totalCrashedA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 9:
                    GameData.totalAbductedA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 10:
                    GameData.totalShreddedA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 11:
                    GameData.lastSunkA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 12:
                    GameData.lastEatenA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 13:
                    GameData.lastCrashedA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 14:
                    GameData.lastAbductedA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 15:
                    GameData.lastShreddedA = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 16:
                    GameData.totalSunkB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 17:
                    GameData.totalEatenB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 18:
                    GameData.totalCrashedB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 19:
                    GameData.totalAbductedB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 20:
                    GameData.totalShreddedB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 21:
                    GameData.lastSunkB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 22:
                    GameData.lastEatenB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 23:
                    GameData.lastCrashedB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 24:
                    GameData.lastAbductedB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 25:
                    GameData.lastShreddedB = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    break;
                case 26:
                    GameData.gameSoundStatus = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    System.out.println(new StringBuffer("R.gameSoundStatus=").append(GameData.gameSoundStatus).toString());
                    break;
                case 27:
                    // Only the exact text "false" clears the flag; any other token, including an
                    // empty one, sets it.
                    if (this.saveData.substring(0, this.saveData.indexOf("|")).equals("false")) {
                        GameData.savedFlag0 = false;
                        break;
                    } else {
                        GameData.savedFlag0 = true;
                        break;
                    }
                case 28:
                    if (this.saveData.substring(0, this.saveData.indexOf("|")).equals("false")) {
                        GameData.savedFlag1 = false;
                        break;
                    } else {
                        GameData.savedFlag1 = true;
                        break;
                    }
                case 29:
                    if (this.saveData.substring(0, this.saveData.indexOf("|")).equals("false")) {
                        GameData.savedFlag2 = false;
                        break;
                    } else {
                        GameData.savedFlag2 = true;
                        break;
                    }
                case 30:
                    GameData.musicStatus = Integer.parseInt(this.saveData.substring(0, this.saveData.indexOf("|")));
                    System.out.println(new StringBuffer("R.musicStatus=").append(GameData.musicStatus).toString());
                    break;
                case 31:
                    if (this.saveData.substring(0, this.saveData.indexOf("|")).equals("false")) {
                        GameData.savedFlag3 = false;
                        break;
                    } else {
                        GameData.savedFlag3 = true;
                        break;
                    }
            }
            this.saveIndex++;
            try {
                // Drops the token and its delimiter; after the trailing "|" this leaves an empty
                // string, which ends the loop.
                this.saveData = this.saveData.substring(this.saveData.indexOf("|") + 1);
            } catch (Exception e) {
                return;
            }
        }
    }
    
    /**
     * Closes and clears the shared handle. A close failure is ignored and the field is still
     * reset, and a call with no open store does nothing.
     */
    private static void closeRecordStore() {
        if (SaveManager.recordStore != null) {
            try {
                SaveManager.recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
                // Do nothing...
            }
            SaveManager.recordStore = null;
        }
    }

}
