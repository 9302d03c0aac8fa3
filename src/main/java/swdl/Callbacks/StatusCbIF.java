/*
 * Callback that receives a status type together with a user object.
 */
package swdl.Callbacks;

import swdl.Util.StatusType;

public interface StatusCbIF
{
   public void statusCb(StatusType statusType, Object aUserObject);
}
