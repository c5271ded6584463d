/*
 * Holds one queued warm-up teleport: who moves, toward whom, where and in which dimension the
 * mover started, and when it should fire. Every field except lastAnnouncedSecond is fixed at
 * construction.
 */
package dragon.api.tpa;

import java.util.UUID;

public class TpaPendingTeleport
{
    public final UUID moverUuid;
    public final UUID anchorUuid;
    public final String anchorName;
    public final double startX;
    public final double startY;
    public final double startZ;
    public final int startDimension;
    public final long executeAtMillis;
    /**
     * Starts at -1, which no real countdown value matches, so the first tick is always announced.
     */
    public int lastAnnouncedSecond = -1;

    public TpaPendingTeleport(final UUID moverUuid, final UUID anchorUuid, final String anchorName,
                       final double startX, final double startY, final double startZ,
                       final int startDimension, final long executeAtMillis)
    {
        this.moverUuid = moverUuid;
        this.anchorUuid = anchorUuid;
        this.anchorName = anchorName;
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
        this.startDimension = startDimension;
        this.executeAtMillis = executeAtMillis;
    }
}
