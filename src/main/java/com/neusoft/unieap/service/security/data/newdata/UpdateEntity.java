/*
 * Describes one clause of an update statement being rewritten, with the source SQL, the clause's
 * bounds, whether it needs a row filter, and the logical link to the next placeholder clause. The
 * fields default to -1 and empty strings, and the constructor sets all five.
 */
package com.neusoft.unieap.service.security.data.newdata;

class UpdateEntity {

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// sql引入的原更新语句
	// leftpos改变的左边，即某个子句的起始位置
	// rightpos改变的右边
	// part是否需要处理子句行过滤器
	// nextLogocal从该子句开始到下一块占位子句块为结束前，所遇到的逻辑与或等关系表达式
	
	String sql = "";
	int leftpos = -1;
	int rightpos = -1;
	boolean part = false;
	String nextLogocal = "";
	
	public UpdateEntity(String sql, int leftpos, int rightpos, boolean part,
			String nextLogocal) {
		super();
		this.sql = sql;
		this.leftpos = leftpos;
		this.rightpos = rightpos;
		this.part = part;
		this.nextLogocal = nextLogocal;
	}
}
