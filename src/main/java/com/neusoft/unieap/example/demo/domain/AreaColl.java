/*
 * Typed wrapper over ObjectCollection for Area objects: addArea hands each area to addElement
 * twice, once alone and once keyed by its areaId, matching the index and id forms of getArea.
 */
package com.neusoft.unieap.example.demo.domain;

import com.neusoft.unieap.example.demo.dao.common.data.ObjectCollection;

public class AreaColl extends ObjectCollection {
        
        /** 
         * 增加区域信息集合到区域表数组中
         */
        public void addArea(Area vo){
                addElement(vo);
                addElement(vo.getAreaId(),vo);
        }
        
        /** 
         * 在区域表中得到下标号为index的区域信息
         */
        public Area getArea(int index){
                return (Area)getElement(index);
        }
        
        public Area getArea(String areaId){
                return (Area)getElement(areaId);
        }
        
}
