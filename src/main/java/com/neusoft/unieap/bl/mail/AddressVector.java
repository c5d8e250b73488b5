/*
 * Growable list of mail addresses backed by an array: add skips null and doubles the array when
 * full, remove deletes the first equal entry by shifting later ones left, and get() returns a copy
 * trimmed to the stored count.
 */
package com.neusoft.unieap.bl.mail;

import javax.mail.Address;

public class AddressVector {

	private static final int DEFAULT_SIZE = 3;
	
	private Address[] data;
	
	private int count;
	
	public AddressVector(){
		this(DEFAULT_SIZE);
	}
	
	public AddressVector(int initialSize){
		data = new Address[initialSize];
	}

	public void add(Address addr){
		
		if(addr==null){
			return;
		}
		
		ensureCapacity(count + 1);
		data[count++] = addr;
	}

	private void ensureCapacity(int minCapacity){
		int oldCapacity = data.length;
		
		if(minCapacity > oldCapacity){
			Address oldData[] = data;
			// Capacity doubles, so the default of 3 grows to 6 on the fourth add and to 12 on the
			// seventh.
			int newCapacity = oldCapacity * 2;
			
			data = new Address[newCapacity];
			System.arraycopy(oldData, 0, data, 0, count);
		}
	}
	
	public void remove(Address addr){
		
		if(addr==null){
			return;
		}
		
		for(int i=0; i<count; i++){
			if(data[i].equals(addr)){
				
				// Moves the entries after i one slot left; with count 3 and i 0, two entries move
				// and slot 2 is cleared, which also releases its reference.
				System.arraycopy(data, i+1, data, i, count-i-1);
				data[--count]=null;
				
				break;
			}
		}
	}
	
	public final Address get(int index){
		
		// An index outside 0 to count-1 returns null rather than throwing.
		if(index<0){
			return null;
		}
		if(index >= count){
			return null;
		}
		
		return data[index];
	}
	
	public int size(){
		return count;
	}
	
	public Address[] get(){
		
		Address[] addrs = new Address[count];
		
		System.arraycopy(data, 0, addrs, 0, count);
		
		return addrs;
	}
}
