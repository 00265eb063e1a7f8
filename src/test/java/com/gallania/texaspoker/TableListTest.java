package com.gallania.texaspoker;

import static org.junit.Assert.assertTrue;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.TableListNewPaper;
import com.obreno.wawacharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableListTest {
	@Test
	public void tableList() throws Exception {
		GameHost host = new GameHost();
		host.launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		host.pass(1000);
		host.click(R.id.paper_hall_iv_table_list);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof TableListNewPaper, 5000));
		host.pass(3000);
		host.screenshot("tl-1");
	}
}
