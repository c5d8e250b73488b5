package com.neusoft.unieap.ria.docbook.handler;

import com.neusoft.unieap.ria.docbook.Config;
import com.neusoft.unieap.ria.docbook.model.Component;
import com.neusoft.unieap.ria.docbook.model.Summary;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Handler for dojo file load and output file control.
 * </p>
 * 
 */
public class Handler {
	private Map components=new HashMap();	//Store all the components.
	
	/**
	 * <p>
	 * read all the files from dir.
	 * </p>
	 */
	public void read(){
		try{
			File file=new File(Config.getConfig().getDocPath());
			loadFiles(file);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * <p>
	 * load all the allow files from dir.
	 * </p>
	 * 
	 * @throws Exception.
	 */
	private void loadFiles(final File file) throws Exception{
		if(file.isFile()){//file
			// A later file declaring an already loaded class name replaces the earlier entry.
			if(Config.getConfig().acceptFile(file)){
				try{
					components.putAll(new FileParser().parse(file));  //Refresh all the components.
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{//dir
			// A rejected directory skips its whole subtree.
			if(!Config.getConfig().acceptDir(file)) return ;
			File[] fs=file.listFiles();
			if(fs==null) return ;
			for(int i=0,j=fs.length;i<j;i++){
				loadFiles(fs[i]);
			}
		}
	}
	/**
	 * <p>
	 * output all the files.
	 * </p>
	 */
	public void write(){
		File file=new File(Config.getConfig().getOutputPath());
		if(!file.exists()){
			try {
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		Iterator items=components.keySet().iterator();
		while(items.hasNext()){
			String name=(String)items.next();
			// A clone is merged so that the stored component keeps only its own members. Other
			// subclasses that reach it later must not see inherited entries twice.
			Component component=(Component)require(name).clone();
			Component superComp=component;	//walk up the super class chain
			// The walk stops when the super class is empty or was not loaded. Nearer ancestors are
			// merged first, so their members win over farther ones with the same name.
			while((superComp=require(superComp.getSuperClass()))!=null){
				merge(component, superComp);
			}
			// Sorting replaces the order built by merging.
			sortComponent(component);
			new BookParser().parse(component);
		}
	}
	/**
	 * <p>
	 * require the class named 'name'.
	 * </p>
	 * 
	 * @param name
	 * 
	 * @return Component with the relate name
	 */
	public Component require(String name){
		// An empty super class name ends the inheritance walk.
		if("".equals(name)) return null;
		return (Component)components.get(name);
	}
	/**
	 * <p>
	 * merge method c1 and superc
	 * </p>
	 * 
	 * @param c1 the destination
	 * @param superc the merged source
	 */
	private void merge(Component c1,Component superc){
	
		String name = c1.getDeclaredClass();
		Map noExtendMap = Config.getConfig().getNoExtendMap();
		// A value of "1" blocks all inheritance. Any other value is a comma-separated list of
		// member names, matched ignoring case, that are not inherited.
		if(noExtendMap.containsKey(name)){ // in no extend list
			String value = (String)noExtendMap.get(name);
			if(value.equals("1")){ // total no extend
				return;
			}
			// method part no extend
			mergeList(c1.getAttribute(),superc.getAttribute(),value);
			mergeList(c1.getFunction(),superc.getFunction(),value);
			mergeList(c1.getEvent(),superc.getEvent(),value);
		}else{//inheritance all
			mergeList(c1.getAttribute(),superc.getAttribute());
			mergeList(c1.getFunction(),superc.getFunction());
			mergeList(c1.getEvent(),superc.getEvent());
		}
	}
	
	// for no extend part
	private void mergeList(List l1,List l2,String value){		
		Map mp=list2map(l1);
		// Walking backwards while inserting at the front keeps the super class order ahead of the
		// class's own members.
		for(int i=l2.size()-1;i>=0;i--){
			Summary summary=(Summary)l2.get(i);
			if(!mp.containsKey(summary.getName())&& !inNoMerge(value,summary)){
				l1.add(0,summary);	//Insert the element to the front.
			}
		}
	}
	
	// is in no extend part list
	private boolean inNoMerge(String value, Summary summary) {
		boolean isNoMerge = false;
		// has more noExtend
		if(value.indexOf(',')>0){
			String[] props = value.split(",");
			for(int i=0; i<props.length;i++){
				if(props[i].trim().equalsIgnoreCase(summary.getName())){
					isNoMerge = true;
					break;	
				}
			}
		}else{
			if(value.equalsIgnoreCase(summary.getName())){
				isNoMerge = true;
			}
		}
		return isNoMerge;
	}
	
	private void mergeList(List l1,List l2){
		Map mp=list2map(l1);
		for(int i=l2.size()-1;i>=0;i--){
			Summary summary=(Summary)l2.get(i);
			if(!mp.containsKey(summary.getName())){
				l1.add(0,summary);	//Insert the element to the front.
			}
		}
	}
	
	private Map list2map(List list){
		Map mp=new HashMap();
		for(int i=0;i<list.size();i++){
			Summary summary=(Summary)list.get(i);
			mp.put(summary.getName(),"1");
		}
		return mp;
	}
	
	private void sortComponent(Component component){
		sort(component.getAttribute());
		sort(component.getFunction());
		sort(component.getEvent());
	}
	
	private void sort(List list){
		Collections.sort(list,new Comparator(){
			public int compare(Object arg0, Object arg1) {
				Summary s1=(Summary)arg0;
				Summary s2=(Summary)arg1;
				// Names compare case-sensitively, so uppercase names sort before lowercase ones.
				return s1.getName().compareTo(s2.getName());
			}
		});
	}
	
	/**
	 * <p>
	 * release the memory.
	 * </p>
	 */
	public void release(){
		// Read and write must not be called after this.
		components=null;
	}
}
