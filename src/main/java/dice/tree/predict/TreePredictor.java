/*
 * Predicts for an instance by routing it down each tree of a forest and averaging what each tree
 * yields. A tree yields its reached leaf's value and class distribution. If the descent stops at
 * an inner node whose chosen child is null, that tree yields instead the size-weighted average
 * over every leaf below that node. Values are summed per class key and divided by the number of
 * trees. initialize must run before predict, since it sets the roots and the attribute arities
 * that findLeaf reads.
 */
package dice.tree.predict;

import dice.data.Instance;
import dice.tree.structure.InnerNode;
import dice.tree.structure.Leaf;
import dice.tree.structure.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TreePredictor {
	/**
	 * Holds the averaged numeric value and a map from class key to averaged probability.
	 */
	public class Prediction{
		double average;
		public Map distribution;
		
	}
	private Node[] roots;
	private int numClasses;
	private int[] attrArity;
	private Random random;
	public static double defaultWeight=0.75;
	// averages value and class distribution over all leaves below node, weighted by leaf size
	private Prediction distributionOf(Node node){
		// Walks the subtree level by level; for example, leaves of size 3 with v=1 and size 1 with
		// v=5 give total 8 and ncases 4, so the average is 2.
		Prediction prediction=new Prediction();
		Map map=new HashMap();
		
		double total=0;
		List current=new LinkedList();
		current.add(node);
		List next=new LinkedList();
		int ncases=0;
		while(current.size()>0){
			Iterator i=current.iterator();
			while(i.hasNext()){
				Node n=(Node)i.next();
				if(n instanceof Leaf){
					Leaf l=(Leaf)n;
					total+=l.size*l.v;
					for(int j=0;j<l.distIndex.length;j++){
						Double v=(Double)map.get(l.distIndex[j]);
						if(v==null) map.put(l.distIndex[j], l.dist[j]*l.size);
						else map.put(l.distIndex[j], v+l.dist[j]*l.size);
					}
					ncases+=l.size;
				}
				else{
					InnerNode t=(InnerNode)n;
					for(int j=0;j<t.children.length;j++){
						next.add(t.children[j]);
					}
				}
			}
			current=next;
			next=new LinkedList();
		}
		
		// Dividing by ncases turns the size-weighted sums into averages, so the per-class entries
		// become fractions of all cases below the node.
		double v = total / ncases;
		for (Iterator i=map.keySet().iterator();i.hasNext(); ) {
            	Object key = i.next();
            	double prob = ((Double) map.get(key))/ncases;
            	map.put(key, prob);
        }
		prediction.average=v;
		prediction.distribution=map;
		return prediction;
	}
	
	
	/**
	 * Returns the leaf reached or, when a chosen child is null, the inner node where the descent
	 * stopped; a root that is already a leaf is returned unchanged, because the loop never runs.
	 */
	private Node findLeaf(Node root, Instance instance){
		Node current = root;
		Node next = root;
		while (current instanceof InnerNode) {
		      InnerNode in = (InnerNode)current;

		      
		      // A positive arity marks a categorical attribute, and its value, cast to int, is
		      // used directly as the child index.
		      if (attrArity[in.attr]> 0) {
		    	  int tv = (int) instance.getValue(in.attr);
		    	  next = in.getChild(tv);



		    	  if (next != null) {
		    		  if (next instanceof InnerNode)
		    			  current = next;
		    		  else break;
		    	  }
		    	  else {
			          // no matching branch: stop at this inner node
		    		  next = in; break;
		    	  }
		      }
		      else {
		    	  // For numeric attributes, child 0 takes missing (NaN) values, child 1 takes
		    	  // values up to and including split, and child 2 takes values above it.
		    	  double tv = instance.getValue(in.attr);
		    	  //missing value
		    	  if (Double.isNaN(tv)) {
		    		  next = in.getChild(0);
		    		  if (next != null) {
		    			  if (next instanceof InnerNode)
		    				  current = next;
		    			  else break;
		    		  }
		    		  else { next = in; break;}
		    	  }

		    	  else if (tv <= in.split) {
		    		  next = in.getChild(1);

		    		  if (next != null) {
		    			  if (next instanceof InnerNode)
		    				  current = next;
		    			  else break;
		    		  }
		    		  else { next = in; break;}
		    	  }
		    	  else {
		    		  next = in.getChild(2);
		    		  if (next != null) {
		    			  if (next instanceof InnerNode)
		    				  current = next;
		    			  else break;
		    		  }
		    		  else { next = in; break;}   
		    	  }
		      }
		    }
		return next;
	}
	
	public Prediction predict(Instance instance){
		Prediction prediction=new Prediction();
		Map map=new HashMap();
		double total=0;
		for(int i=0;i<roots.length;i++){
	
			Node node=findLeaf(roots[i], instance);
			
			if(node instanceof Leaf){
				Leaf l=(Leaf)node;
				total+=l.v;
				for(int j=0;j<l.distIndex.length;j++){
					Double v=(Double)map.get(l.distIndex[j]);
					if(v==null) map.put(l.distIndex[j], l.dist[j]);
					else map.put(l.distIndex[j], v+l.dist[j]);
				}
			}
			else{
				// The descent stopped early, so this tree yields the pooled distribution of the
				// subtree instead of a single leaf.
				Prediction p0=distributionOf(node);
				Map m=p0.distribution;
				total+=p0.average;
				Iterator j=m.keySet().iterator();
				while(j.hasNext()){
					Integer key=(Integer)j.next();
					Double v=(Double)map.get(key);
					if(v==null)
						 map.put(key, (Double)m.get(key));
					
					else{
						Double vnew=(Double)m.get(key)+v;
						map.put(key, vnew);
					}
				}
				
			}
			
		}
		
		// Each sum is divided by the total tree count, not by how many trees reported that class;
		// a class seen with 0.8 in only one of four trees ends at 0.2.
		Iterator j=map.keySet().iterator();
		while(j.hasNext()){
			Integer key=(Integer)j.next();
			Double v=(Double)map.get(key);
			v=v/roots.length;
			map.put(key, v);
			
		}
		
		total=total/roots.length;
		prediction.average=total;
		prediction.distribution=map;
		return prediction;
	}
	/**
	 * Stores the arrays by reference; attrArity is indexed by the attr field of inner nodes.
	 */
	public void initialize(Node[] roots,int[] attrArity,int numClasses){
		
		this.roots=roots;
		this.numClasses=numClasses;
		this.attrArity=attrArity;
		random=new Random(0);
	}
}
