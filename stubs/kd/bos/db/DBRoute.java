/* Stand-in for the platform's database route: names one database. */
package kd.bos.db;

public record DBRoute(String routeKey) {
}
