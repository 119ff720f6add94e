/*
 * Sorts an int key array ascending and applies every swap to a parallel payload array, so each
 * payload entry stays paired with its key. The recursive routine uses insertion sort on short
 * ranges and otherwise a quicksort with three-way partitioning. Equal keys are parked at both ends
 * during partitioning and then swapped into the middle, so they are never recursed on.
 */
package dice.sort;

/**
 * Sorts an int array ascending while applying the same permutation to a parallel array
 * (quicksort with three-way partitioning, insertion sort for small ranges).
 */
public class Sorter{
	/**
	 * Returns the index, not the value, of the median of x at a, b and c; for values 5, 1, 3 the
	 * tests go 5<1 false, 1>3 false, 5>3 true, so c (the 3) is returned.
	 */
	private static int medianOfThree(int[] x, int a, int b, int c){
		int va=x[a], vb=x[b],vc=x[c];
		
		return va<vb?(vb<vc?b:(va<vc?c:a)):(vb>vc?b:(va>vc?c:a));
	}
	/**
	 * Sorts the half-open range [left, right) of x; y must have valid entries at the same indices.
	 */
	private static void sortRangeWithDoubles(int left,int right,int[] x,double[] y){
		int n=right-left;
		// Ranges of fewer than 7 keys are insertion-sorted, and each swap of x is mirrored in y.
		if(n<7){
			for(int i=left+1;i<right;i++)
				for(int j=i;j>left&&x[j-1]>x[j];j--){
					int t=x[j];x[j]=x[j-1];x[j-1]=t;
					double ty=y[j];y[j]=y[j-1];y[j-1]=ty;
					
				}
			return ;
		}
		int m=(left+right)/2;
		// Pivot choice: with exactly 7 keys the middle one is used; above 7, the median of the
		// first, middle and last keys; above 40, medians of three samples spaced s=n/8 apart are
		// taken first (n=80 gives s=10).
		if(n>7){
			int l=left;
			int r=right-1;
			if(n>40){
				int s=n/8;
				l=medianOfThree(x, l,l+s,l+2*s);
				m=medianOfThree(x, m-s,m,m+s);
				r=medianOfThree(x, r-2*s,r-s,r);
			}
			m=medianOfThree(x, l,m,r);
		}

		int v=x[m];
		// Invariant: [left,a) equals v, [a,b) is less than v, (c,d] is greater than v and
		// (d,right-1] equals v.
		int a=left,b=a,c=right-1,d=c;
		while(true){
			while(b<=c&&x[b]<=v){
				if(x[b]==v){
					int t=x[a];x[a]=x[b];x[b]=t;
					double ty=y[a];y[a++]=y[b];y[b]=ty;
				}
				b++;
			}
			while(c>=b&&x[c]>=v){
				if(x[c]==v){
					int t=x[c];x[c]=x[d];x[d]=t;
					double ty=y[c];y[c]=y[d];y[d--]=ty;
				}
				c--;
			}
			if(b>c) break;
			// Here x[b]>v and x[c]<v, so they are swapped and both scans move inward.
			int t= x[b];x[b++]=x[c];x[c--]=t;
			double ty=y[b-1];y[b-1]=y[c+1];y[c+1]=ty;
		}
		
		// Swaps only the smaller of the left equal block and the less-than block, which moves the
		// equal keys to just before b.
		int s=Math.min(a-left, b-a);
		for(int i=0,j=left,k=b-s;i<s;j++,k++,i++){
			int t=x[j];x[j]=x[k];x[k]=t;
			double ty=y[j];y[j]=y[k];y[k]=ty;
		}
		
		s=Math.min(d-c, right-1-d);
		for(int i=0,j=b,k=right-s;i<s;i++,k++,j++){
			int t= x[j];x[j]=x[k];x[k]=t;
			double ty=y[j];y[j]=y[k];y[k]=ty;
		}
		
		// Recursion covers only the strictly-less and strictly-greater parts, so many duplicate
		// keys shrink the work.
		s=b-a;
		if(s>0) sortRangeWithDoubles(left, left+s, x,y);
		s=d-c;
		if(s>0) sortRangeWithDoubles(right-s, right, x,y);
		
	}
	/**
	 * Same algorithm with an Object payload; changes must be kept in step with the double version.
	 */
	private static void sortRangeWithObjects(int left,int right,int[] x,Object[] y){
		int n=right-left;
		if(n<7){
			for(int i=left+1;i<right;i++)
				for(int j=i;j>left&&x[j-1]>x[j];j--){
					int t=x[j];x[j]=x[j-1];x[j-1]=t;
					Object ty=y[j];y[j]=y[j-1];y[j-1]=ty;
					
				}
			return ;
		}
		int m=(left+right)/2;
		if(n>7){
			int l=left;
			int r=right-1;
			if(n>40){
				int s=n/8;
				l=medianOfThree(x, l,l+s,l+2*s);
				m=medianOfThree(x, m-s,m,m+s);
				r=medianOfThree(x, r-2*s,r-s,r);
			}
			m=medianOfThree(x, l,m,r);
		}

		int v=x[m];
		int a=left,b=a,c=right-1,d=c;
		while(true){
			while(b<=c&&x[b]<=v){
				if(x[b]==v){
					int t=x[a];x[a]=x[b];x[b]=t;
					Object ty=y[a];y[a++]=y[b];y[b]=ty;
				}
				b++;
			}
			while(c>=b&&x[c]>=v){
				if(x[c]==v){
					int t=x[c];x[c]=x[d];x[d]=t;
					Object ty=y[c];y[c]=y[d];y[d--]=ty;
				}
				c--;
			}
			if(b>c) break;
			int t= x[b];x[b++]=x[c];x[c--]=t;
			Object ty=y[b-1];y[b-1]=y[c+1];y[c+1]=ty;
		}
		
		int s=Math.min(a-left, b-a);
		for(int i=0,j=left,k=b-s;i<s;j++,k++,i++){
			int t=x[j];x[j]=x[k];x[k]=t;
			Object ty=y[j];y[j]=y[k];y[k]=ty;
		}
		
		s=Math.min(d-c, right-1-d);
		for(int i=0,j=b,k=right-s;i<s;i++,k++,j++){
			int t= x[j];x[j]=x[k];x[k]=t;
			Object ty=y[j];y[j]=y[k];y[k]=ty;
		}
		
		s=b-a;
		if(s>0) sortRangeWithObjects(left, left+s, x,y);
		s=d-c;
		if(s>0) sortRangeWithObjects(right-s, right, x,y);
	}
	
	/**
	 * Sorts all of x; y needs at least x.length entries.
	 */
	public static void sortWithDoubles(int[] x, double[] y){
		sortRangeWithDoubles(0,x.length,x,y);
	}
	public static void sortWithObjects(int[] x, Object[] y){
		sortRangeWithObjects(0, x.length, x, y);
	}
}
