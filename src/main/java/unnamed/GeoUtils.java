/*
 * Computes the great-circle distance between two points given in degrees, using a fixed earth
 * radius in metres, and truncates the result to a whole number of metres.
 */
package unnamed;

public class GeoUtils {
	  static double PI = 3.14159265359;
	  static double TWO_PI = 6.28318530712;
	  static double DEG_TO_RAD = 0.01745329252;
	  static double EARTH_RADIUS = 6370693.50;

	  public static int getDistance(double lat1, double lng1, double lat2, double lng2) {
	    // Arguments are passed as (lng, lat), so computeDistance's xA and xB hold longitudes and
	    // its yA and yB hold latitudes.
	    return computeDistance(lng1,lat1,lng2,lat2);
	  }

	  // Spherical law of cosines; the result is in metres.
	  public static int computeDistance(double xA, double yA, double xB, double yB) {
	  	double dis = 0;
	  	double radlatA = 0;
	  	double radlngA = 0;
	  	double radlatB = 0;
	  	double radlngB = 0;

	  	radlatA = xA*DEG_TO_RAD;
	  	radlngA = yA*DEG_TO_RAD;
	  	radlatB = xB*DEG_TO_RAD;
	  	radlngB = yB*DEG_TO_RAD;

	  	dis = Math.sin(radlngA)*Math.sin(radlngB)+Math.cos(radlngA)*Math.cos(radlngB)*Math.cos(radlatA-radlatB);

	  	// Rounding can push the cosine slightly past ±1, where Math.acos returns NaN.
	  	if(dis>1.0){
	  		dis = 1.0;
	  	} else if(dis<-1.0) {
	  		dis = -1.0;
	  	}
	  	// Example: (0,0) to (0,1) gives acos(cos 1°) ≈ 0.017453 rad, times 6370693.5, which is
	  	// about 111189 m.
	  	dis = Math.acos(dis)*EARTH_RADIUS;

	  	return (int) dis;
	  }
}
