package org.zendarex.develop.plugin.info;

import org.eclipse.jface.util.IPropertyChangeListener;

//접속 정보로서의 기본 동작을 정의.
public interface IConnectionBaseInfo {
	//일부 인터페이스 메서드는 ODBC와 JDBC가 접속정보를 저장하는 고유 항목이 달라 다른 방법으로 구현될 수 있다.
	//DB접속항목의 표시명 = DB명(JDBC) / 접속명(ODBC)
	public String getConnName();
	//IP주소 = IP주소(JDBC) / 공백(ODBC)
	public String getIpAddress();
	//Port = Port(JDBC) / 공백(ODBC)
	public String getPort();
	//DB명 = DB명(JDBC) / DB명(ODBC)
	public String getDatabase();
	//USER = USER(JDBC) / USER(ODBC)
	public String getUser();
	//JDBC형식 URL = JDBC형식 URL(JDBC) / JDBC형식 URL(ODBC)
	public String getUrl();
	//접속 DBMS종류 = DBMS(JDBC) / DBMS(ODBC)
	public int getKindOfDB();
	//접속이 ZOS(z/OS, OS/390)인지 여부
	public boolean isConnectedToZOS();
	
	//접속한 DBMS의 메이저, 마이너버전 = DBMS버전(JDBC) / DBMS버전(ODBC)
	public int getConnectedMajorVersion();
	/**
	 * Major and minor version together, e.g. 10 and 5 for a 10.5 server.
	 */
	public int getConnectedMinorVersion();
	//접속한 DBMS의 제품명
	public String getConnectedProductName();
	//접속한 DBMS의 버전명, ex)DSN10015
	public String getConnectedProductVersion();
	//접속한 DBMS의 접속URL
	public String getConnectedURL();
	//failOver 접속 여부
	public boolean isFailover();
	
	/*
	 * 아래부분은 속성변경 리스너용 메서드 선언.
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener);
	public void removePropertyChangeListener(IPropertyChangeListener listener);
	public void removeAllPropertyChangeListener();
	/**
	 * Sends one property change to every registered listener.
	 */
	public void propertyChangeNotifyAll(Object source, String property, Object oldValue, Object newValue);
	
}
