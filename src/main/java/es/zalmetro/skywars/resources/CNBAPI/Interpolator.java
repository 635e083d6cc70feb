package es.zalmetro.skywars.resources.CNBAPI;

import java.util.Arrays;

public class Interpolator {
	
	// Returns an array of the interpolated values of yi at xi.
    public static double[] interpLinear(double[] x, double[] y, double[] xi){
      
      // Check that the lengths of both arrays are equal
      if (x.length != y.length) {
        throw new IllegalArgumentException("ERROR: xy.length");
      }
      
      // Reject arrays with a single element
      if (x.length == 1) {
        throw new IllegalArgumentException("ERROR: x.value");
      }
      
      double[] dx = new double[x.length-1];
      double[] dy = new double[x.length-1];
      double[] slope = new double[x.length-1];
      double[] intercept = new double[x.length-1];
      
      // Compute the slope and intercept of each line segment.
      for(int i = 0; i < x.length-1; i++){
        dx[i] = x[i+1] - x[i];
        // x must be strictly increasing. Arrays.binarySearch and the segment lookup below rely on
        // this order.
        if(dx[i] == 0)
          throw new IllegalArgumentException();
        if(dx[i] < 0)
          throw new IllegalArgumentException();
        dy[i] = y[i+1] - y[i];
        slope[i] = dy[i] / dx[i];
        intercept[i] = y[i] - x[i] * slope[i];
      }
      
      // Interpolate at each value in xi.
      double[] result = new double[xi.length];
      for(int i = 0; i < xi.length; i++){
        // Values of xi[i] outside the range of x[] yield NaN.
        if (xi[i] > x[x.length - 1] || xi[i] < x[0]) {
            result[i] = Double.longBitsToDouble(0xFFF8000000000000L);
            continue;
        }
        // Binary search to determine between which two x[i] values xi[i] lies.
        int index = Arrays.binarySearch(x, xi[i]);
        // A miss returns -(insertion point) - 1, so index < -1 means xi[i] lies strictly between
        // two knots. Segment is insertion point - 1: with x={0,10,20} and xi=5, index is -2 and
        // segment 0, giving y[0] + 0.5*(y[1]-y[0]). An index of -1 would mean xi[i] < x[0], which
        // the range check already rejects.
        if(index < -1){
          int segment = -index - 2;
          result[i] = slope[segment] * xi[i] + intercept[segment];
        }else{
          // xi[i] coincides with x[index]
          result[i] = y[index];
        }
      }
      return result;
    }
    
    /**
     * Each long is widened to double before interpolating, so values beyond 2^53 lose precision.
     */
    public static double[] interpLinear(long[] x, double[] y, long[] xi){
    	double[] xx=new double[x.length];
    	for(int i=0;i<x.length;i++)xx[i]=x[i];
    	double[] xxi=new double[xi.length];
    	for(int i=0;i<xi.length;i++)xxi[i]=xi[i];
    	return interpLinear(xx,y,xxi);
    }
    
    /**
     * xy holds interleaved pairs x0,y0,x1,y1,... For example, {0,0,10,100} with xi=5 returns 50.
     */
    public static double interpLinear(double[] xy, double xi){
    	if(xy.length%2!=0)throw new IllegalArgumentException();
    	double[] x=new double[xy.length/2];
    	double[] y=new double[xy.length/2];
    	for(int i=0;i<xy.length;i++){
    		if(i%2==0){
    			x[i/2]=xy[i];
    		}else{
    			y[i/2]=xy[i];
    		}
    	}
    	return interpLinear(x,y,new double[]{xi})[0];
    }

}
