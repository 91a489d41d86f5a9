/*
 * Defines the per-player Tusk state: a nail count and a fractional nail debt, the highest unlocked
 * act, and a skin id and first-summon flag for each act. The two parent interfaces make this state
 * saved and synced to clients.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.component;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;

public interface TuskDataComponent extends Component, AutoSyncedComponent {
    float getNails();

    void setNails(float nails);

    float getNailResourceDebt();

    void setNailResourceDebt(float debt);

    int getHighestAct();

    void setHighestAct(int act);

    int getActSkin(int act);

    void setActSkin(int act, int skinId);

    boolean hasPlayedFirstSummon(int act);

    void setPlayedFirstSummon(int act, boolean played);

    void startNewRoll();

    /**
     * Only ever raises the highest act; an equal or lower act leaves it unchanged.
     */
    default void unlockAct(int act) {
        if (act > getHighestAct()) {
            setHighestAct(act);
        }
    }
}
