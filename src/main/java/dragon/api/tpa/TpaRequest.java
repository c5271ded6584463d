/*
 * Holds one pending teleport request with both players' UUIDs and names and its expiry time; no
 * field can change after construction. The target name is used in the expiry notice sent to the
 * requester.
 */
package dragon.api.tpa;

import java.util.UUID;

public class TpaRequest
{
    public final UUID requesterUuid;
    public final String requesterName;
    public final UUID targetUuid;
    public final String targetName;
    public final long expireAtMillis;

    public TpaRequest(final UUID requesterUuid, final String requesterName,
                    final UUID targetUuid, final String targetName, final long expireAtMillis)
    {
        this.requesterUuid = requesterUuid;
        this.requesterName = requesterName;
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        this.expireAtMillis = expireAtMillis;
    }
}
