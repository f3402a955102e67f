/*
 * Shows the state of one database connection in a section whose title and labels describe the
 * database kind, address, server version, user and connect time, with placeholder labels while
 * nothing is connected. setConnectionInfo is the entry point: it hands off to
 * updateConnectionInfo, which stops listening to the previous connection, clears the contents,
 * rebuilds them for the new one and starts listening to it. A property change on that connection
 * reruns the same rebuild on the UI thread. Disposing the panel stops it listening, so the
 * connection no longer calls back into a dead widget.
 */
package org.zendarex.develop.plugin.swt.composites.info;

import java.sql.Timestamp;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.info.IConnectionBaseInfo;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public abstract class ConnectionInfoComposite extends InfoComposite implements IPropertyChangeListener{

	private static final String connectionTitle = NLS_Constants.LABEL_CONNECTION_INFO;
	private static final String disconnectedLabel = NLS_Constants.LABEL_DISCONNECTED;
	/**
	 * Subclasses can read this flag directly; only setConnected writes it here.
	 */
	protected boolean bConnected = false;
	/** The connection shown, whose changes this panel listens to. */
	private IConnectionBaseInfo connInfo = null;
	
	/**
	 * 생성자
	 * @param parent
	 * @param style
	 */
	public ConnectionInfoComposite(Composite parent, int style, boolean isInfoVisible) {
		super(parent, style, isInfoVisible);
		// Without this, the connection would keep this disposed panel registered and later change
		// events would rebuild widgets that no longer exist.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				if(connInfo != null)
					connInfo.removePropertyChangeListener( ConnectionInfoComposite.this);
			}
		});
	}

	@Override
	protected void createInfoControl(Composite contentsComposite) {
		if(isInfoVisible)
		{
			// Runs both at first creation and from updateConnectionInfo when the connection is
			// cleared, rebuilding the NONE placeholder labels into the emptied contents.
			contentsComposite.setLayout(new GridLayout(1, false));
			contentsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
			contentsComposite.setBackground( section.getBackground());
			
			Label infoLabel = formToolKit.createLabel( contentsComposite, NLS_Constants.LABEL_DATABASE +" : NONE");
			infoLabel.setToolTipText(NLS_Constants.LABEL_DISCONNECTED);
			ResourceFactory.applyFont(infoLabel, "BASE_INPUT_TEXT_FONT");
			
			Label userInfoLabel = formToolKit.createLabel( contentsComposite, NLS_Constants.LABEL_USER +" : NONE");
			userInfoLabel.setToolTipText(NLS_Constants.LABEL_DISCONNECTED);
			ResourceFactory.applyFont(userInfoLabel, "BASE_INPUT_TEXT_FONT");

			setExpandItemTitle( -1, disconnectedLabel);
		}
	}
	
	/**
	 * 접속 정보 설정
	 * @param connInfo
	 */
	public void setConnectionInfo(IConnectionBaseInfo connInfo){
		updateConnectionInfo(connInfo);
	}

	/**
	 * 접속 정보 갱신
	 * @param connInfo
	 */
	private void updateConnectionInfo(IConnectionBaseInfo connInfo){
		// the panel stops listening to the connection it showed before
		if(this.connInfo != null)
			this.connInfo.removePropertyChangeListener( this);
		this.connInfo = connInfo;
		// Clearing first keeps old labels from piling up under the new ones on every rebuild.
		removeContents();

		if(connInfo == null)	{
			setConnected(false);
			createInfoControl(contentsComposite);
		}
		else	{
			// Sets only the plain connection title; the branches below replace it with a detailed
			// title.
			setConnected(true);

			StringBuffer buffDatabase = new StringBuffer();
			StringBuffer tooltip = new StringBuffer();
			String kindOfDBTitle = null;
			
			// 1: DB2, 3: Oracle, 4: MySQL, 5: MariaDB
			if(  connInfo.getKindOfDB() == 1) {
				if( connInfo.isFailover()) {
					buffDatabase.append("[" + NLS_Constants.LABEL_FAILOVER + "] ");					
				}
				
				if(connInfo.getIpAddress().length()==0)
					buffDatabase.append(connInfo.getDatabase() + "(APP)" +" ");
				else
					buffDatabase.append(connInfo.getConnectedURL().replaceAll("jdbc:db2:[/]+", ""));

				if( connInfo.isFailover()){
					tooltip.append( NLS_Constants.LABEL_ORIGINAL + " : " + connInfo.getUrl());
				}
				else{
					// This makes tooltip the same buffer as buffDatabase, so the version appended
					// below also shows in the tooltip.
					tooltip = buffDatabase;
				}
				
				kindOfDBTitle = "DB2 "; 
				
			}else if( connInfo.getKindOfDB() == 3){
				
				if(connInfo.getIpAddress().length()==0)
					buffDatabase.append(connInfo.getDatabase() + "(OCI)" +" ");
				else
					buffDatabase.append(connInfo.getUrl());
				
				tooltip = buffDatabase;
				
				kindOfDBTitle = "ORACLE "; 
			}
			else if( connInfo.getKindOfDB() == 4){
				// Kinds 4 and 5 build no tooltip text, so their database label gets an empty
				// tooltip.
				buffDatabase.append(connInfo.getUrl());
				kindOfDBTitle = "MySQL "; 
			}
			else if( connInfo.getKindOfDB() == 5){
				buffDatabase.append(connInfo.getUrl());
				kindOfDBTitle = "MariaDB "; 
			}
			
			if(kindOfDBTitle != null){
				// Worked example: kind 3 with a URL "u" and version 19.0 gives the title "ORACLE "
				// + connectionTitle + " (u v19.0)".
				buffDatabase.append(" v" + connInfo.getConnectedMajorVersion() + ".");  
				buffDatabase.append(connInfo.getConnectedMinorVersion());
				setExpandItemTitle( -1, kindOfDBTitle + connectionTitle + " (" + buffDatabase.toString() + ")");
				
				// The contents may already be disposed when a queued change event runs, so no
				// labels are created then.
				if(isInfoVisible && !contentsComposite.isDisposed()){
					Label infoLabel = formToolKit.createLabel( contentsComposite, NLS_Constants.LABEL_DATABASE + " : " + buffDatabase.toString());
					infoLabel.setToolTipText( tooltip.toString());
					ResourceFactory.applyFont(infoLabel, "BASE_TEXT_FONT_SIZE_8");
					
					Label userInfoLabel = formToolKit.createLabel( contentsComposite, NLS_Constants.LABEL_USER +" : " + connInfo.getUser());
					ResourceFactory.applyFont(userInfoLabel, "BASE_TEXT_FONT_SIZE_8");
					
					Label connTimeLabel = formToolKit.createLabel(contentsComposite, NLS_Constants.LABEL_CONNECTED_TIMESTAMP + " " + new Timestamp( System.currentTimeMillis()));
					ResourceFactory.applyFont(connTimeLabel, "BASE_TEXT_FONT_SIZE_8");
				}
			}
			else{
				// Any kind outside 1, 3, 4 and 5 leaves kindOfDBTitle null and lands here with
				// fixed text.
				setExpandItemTitle( -1, "\ufffd\u04b4\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd SQL \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd.");
				buffDatabase.append(" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03f8\ufffd, \ufffd\u0634\ufffd \ufffd\ufffd\ufffd\u1fe1 \ufffd\u04b4\ufffd\u02f4\u03f4\ufffd.");
				if(isInfoVisible && !contentsComposite.isDisposed()){
					Label infoLabel = formToolKit.createLabel(contentsComposite, buffDatabase.toString());
					infoLabel.setToolTipText(buffDatabase.toString());
					ResourceFactory.applyFont(infoLabel, "BASE_TEXT_FONT_SIZE_8");
				}
			}
			
			if(isInfoVisible && !contentsComposite.isDisposed()){
				section.setClient(contentsComposite);
				ResourceFactory.applyFont(section, "BASE_INPUT_TEXT_FONT");
				ResourceFactory.applyThemeCompositeColor( section);
				
				// New labels were added after the section was laid out, so it must lay out again
				// to show them.
				section.layout();
			}
			
			// Pairs with the removal at the top, so each rebuild ends with this panel registered
			// on the current connection.
			connInfo.addPropertyChangeListener( this);
		}
	}

	/**
	 * 연결 상태 설정
	 * @param bConnected
	 */
	public void setConnected( boolean bConnected){
		this.bConnected = bConnected;
		
		// The section can be missing or disposed during construction or teardown, so the title is
		// only set when it is usable.
		if( section != null && !section.isDisposed()){
			if( this.bConnected){
				setExpandItemTitle( -1, connectionTitle);
			}
			else{
				setExpandItemTitle( -1, disconnectedLabel);
			}
		}
	}

	/**
	 * 연결 상태 확인
	 * @return
	 */
	public boolean isConnected(){
		return bConnected;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// Change events may arrive off the UI thread; asyncExec moves the widget rebuild onto the
		// display thread.
		Display.getDefault().asyncExec( new Runnable() {
			@Override
			public void run() {
				if( event.getSource() instanceof IConnectionBaseInfo)
				{
					updateConnectionInfo( (IConnectionBaseInfo)event.getSource());
				}
			}
		});
	}
}
