/*
 * Configures a NatTable summary row that sums one column and shows nothing elsewhere. The
 * summation provider reads cell values through the stored row data provider and is tied to the
 * config label "SummaryColumn_" plus the index that RowDataListFixture reports for the "ask_price"
 * property, while cells labelled "SummaryRow" get ISummaryProvider.NONE.
 */
package cyderix.util.grid;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.config.IConfiguration;
import org.eclipse.nebula.widgets.nattable.data.IRowDataProvider;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;
import org.eclipse.nebula.widgets.nattable.summaryrow.DefaultSummaryRowConfiguration;
import org.eclipse.nebula.widgets.nattable.summaryrow.ISummaryProvider;
import org.eclipse.nebula.widgets.nattable.summaryrow.SummaryRowConfigAttributes;
import org.eclipse.nebula.widgets.nattable.summaryrow.SummationSummaryProvider;
import org.eclipse.nebula.widgets.nattable.test.fixture.data.RowDataListFixture;

public class SummaryRow<T> extends DefaultSummaryRowConfiguration implements IConfiguration {
	private IRowDataProvider<T> dataProvider;

	public SummaryRow(IRowDataProvider<T> dataProvider) {
		this.dataProvider = dataProvider;
	}

	@Override
	public void addSummaryProviderConfig(IConfigRegistry configRegistry) {
		// Both registrations use DisplayMode.NORMAL, so they apply to cells shown in their normal
		// state.
		configRegistry.registerConfigAttribute(SummaryRowConfigAttributes.SUMMARY_PROVIDER,
				new SummationSummaryProvider(this.dataProvider), DisplayMode.NORMAL,
				"SummaryColumn_" + RowDataListFixture.getColumnIndexOfProperty("ask_price"));

		configRegistry.registerConfigAttribute(SummaryRowConfigAttributes.SUMMARY_PROVIDER, ISummaryProvider.NONE,
				DisplayMode.NORMAL, "SummaryRow");
	}

}
