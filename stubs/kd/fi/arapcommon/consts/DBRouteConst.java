/* Stand-in for the AR/AP common module's database routes. */
package kd.fi.arapcommon.consts;

import kd.bos.db.DBRoute;

public class DBRouteConst {
    public static final DBRoute AR = new DBRoute("ar");
    public static final DBRoute BASEDATA = new DBRoute("basedata");
}
