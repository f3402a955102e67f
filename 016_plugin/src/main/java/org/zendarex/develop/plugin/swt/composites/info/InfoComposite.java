/*
 * Base for panels that stack an optional collapsible form section above a main view, in a
 * single-column grid without margins or spacing. Subclasses call init() once their own fields are
 * set. init builds the section only when isInfoVisible is true and fills its client composite
 * through createInfoControl. It then always builds the view through createViewControl on this
 * composite and applies the theme colours. section and contentsComposite stay null when the info
 * part is hidden, and removeContents and setExpandItemTitle check for that before acting.
 */
package org.zendarex.develop.plugin.swt.composites.info;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class InfoComposite extends Composite {

	protected FormToolkit formToolKit = null;
	protected Section section = null;
	protected Composite contentsComposite = null;
	protected String infoTitle = null;
	protected boolean isInfoVisible = false;
	
	/**
	 * 생성자
	 * @param parent
	 * @param style
	 */
	public InfoComposite(Composite parent, int style, boolean isInfoVisible) {
		super(parent, style);
		this.isInfoVisible = isInfoVisible;

		// 기본 레이아웃 적용
		// 여백 없애기
		GridLayout layout = new GridLayout( 1, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout( layout);

		// Makes this panel fill its cell; it takes effect only when the parent lays out with a
		// GridLayout.
		setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/**
	 * Not called from the constructor, so subclass fields such as styles and listeners are already
	 * initialised when the abstract create methods run.
	 */
	protected void init(){
		createForm( this);
	}
	
	/**
	 * info 컨트롤 생성
	 */
	protected abstract void createInfoControl( Composite contentsComposite);

	/**
	 * 뷰 컨트롤 생성
	 */
	protected abstract void createViewControl( Composite contentsComposite);

	/**
	 * 폼 생성
	 */
	private void createForm( Composite parent){
		
		if( isInfoVisible){
			formToolKit = new FormToolkit( parent.getDisplay());
	
			Form form = formToolKit.createForm( parent);
			// Grabs width but not height, so the remaining height goes to the view control added
			// below it.
			form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	
			Composite formComposite = form.getBody();
			// 여백 없애기
			GridLayout layout = new GridLayout( 1, false);
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			layout.marginTop = 0;
			layout.marginBottom = 0;
			layout.marginLeft = 0;
			layout.marginRight = 0;
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			formComposite.setLayout( layout);
			formComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			
			section = formToolKit.createSection( formComposite, 306);
			section.setLayout( layout);
			section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			Color bgColor = ThemeManager.getInstance().getCompositeBackgroundColor();
			section.setTitleBarBackground( bgColor);
	
			// 콘텐츠 컴포짓 생성 (info content 가 등록되는 컴포짓)
			contentsComposite = formToolKit.createComposite(section, SWT.NONE);
			GridLayout contentsLayout = new GridLayout( 1, false);
			contentsLayout.marginHeight = 0;
			contentsComposite.setLayout( contentsLayout);	
			
			createInfoControl( contentsComposite);
			section.setClient( contentsComposite);
			
		}

		// 뷰 콘텐츠 생성
		createViewControl( parent);
		ResourceFactory.applyThemeCompositeColor( parent);
	}

	/**
	 * 컨텐츠 컨트롤 제거
	 */
	protected void removeContents(){
		if( contentsComposite == null || contentsComposite.isDisposed() || contentsComposite.getChildren() == null)
			return;
		
		// Walks backwards and re-reads getChildren on each step, because disposing a child removes
		// it from the list while lower indexes stay valid. For example, with three children it
		// disposes index 2, then 1, then 0.
		for( int zz=contentsComposite.getChildren().length-1; zz >= 0 ; zz--){
			if( contentsComposite.getChildren()[ zz] == null || contentsComposite.getChildren()[ zz].isDisposed())
				continue;
			
			contentsComposite.getChildren()[ zz].dispose();
		}
	}

	/**
	 * section 제목 설정
	 * @param title
	 */
	protected void setExpandItemTitle( int itemIndex, String title){
		if( section == null || section.isDisposed())
			return;

		section.setText( title);
		section.layout();
		ResourceFactory.applyFont(section, "BASE_INPUT_TEXT_FONT");
		ResourceFactory.applyThemeCompositeColor( section);
	}
}
