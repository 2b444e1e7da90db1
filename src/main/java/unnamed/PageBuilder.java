/*
 * Builds a TransferScreen page from the markup events supplied by a MarkupReader, turning each
 * recognised start tag into a widget added to the page content. The loop reads the current event
 * type on each pass and stops when END_DOCUMENT is seen; text and other events fall through
 * without effect. Three values are shared across tags: one listener list wired to every link
 * button, checkbox, radio and dropdown, one group passed to every radio input, and the dropdown
 * opened by a select start tag. That dropdown collects option items until the matching select end
 * tag appends it to the page.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.landarix.ItemList;
import org.landarix.Midlet;
import org.landarix.Resource;
import org.landarix.ScreenWrapper;
import org.landarix.TransferScreen;
import org.xmlpull.v1.XmlPullParser;

public final class PageBuilder extends DocumentLoader
{
	/**
	 * Returns the page even if parsing fails partway, because exceptions are printed and
	 * swallowed, so the caller gets whatever widgets were added before the failure. A null reader
	 * is the only case rejected up front.
	 */
	public final Widget parse(MarkupReader r, Object[] args)
	{
		if (r == null)
			throw new IllegalArgumentException("null input");
		TransferScreen page = new TransferScreen();

		// One listener list shared by link buttons, checkboxes, radios and dropdowns, so a single
		// object receives events from all of them.
		ItemList managed = new ItemList();
		// Every radio input gets this same group whatever its name attribute, so all radios on a
		// page form one group.
		ListenerList group = new ListenerList();
		// Non-null only between a select start tag and its end tag; options seen while it is null
		// are ignored.
		DropDownList select = null;
		boolean done = false;

		try
		{
			do
			{
				switch (r.getEventType())
				{

					case XmlPullParser.START_TAG:
						if ("p".equals(r.getTagName()))
						{

							// Stays null when there is no class attribute; if class appears more
							// than once, the last lookup wins.
							Slot style = null;
							for (int i = 0; i < r.getAttributeCount(); i++)
							{
								String name = r.getAttributeName(i);
								String value = r.getAttributeValue(i);
								if ("class".equals(name))
								{
									style = ((Slot) Midlet.instance
											.getStyleSheet().getStyles()
											.get(value));
								}
							}

							String value;
							// A paragraph whose reader text is null adds no label.
							if ((value = r.getText()) != null)
								page.createLabel(value, style);
						}

						else
							if ("img".equals(r.getTagName()))
							{
								ImageBox[] boxes = null;
								// Kept at 1000 when no interval attribute is present or its value
								// fails to parse; parse errors are only printed.
								int interval = 1000;
								for (int i = 0; i < r.getAttributeCount(); i++)
								{
									String name = r.getAttributeName(i);
									if ("src".equals(name))
									{
										String[] urls;
										// One src can yield several URLs, each becoming one
										// carousel frame; a null result leaves boxes unset, so no
										// carousel is added.
										if ((urls = Midlet.instance
												.processLink(r
														.getAttributeValue(i))) != null)
										{
											boxes = new ImageBox[urls.length];
											for (int j = 0; j < boxes.length; j++)
											{
												InputStream in = null;
												try
												{
													// A resource that cannot be opened, or an image that
													// fails to decode, leaves a null slot, so the array
													// length still equals the URL count.
													if ((in = new Resource(
																	urls[j])
															.open()) == null)
														continue;
													Image image = Image
															.createImage(in);
													boxes[j] = new ImageBox(
															image);
												}
												catch (Exception e)
												{
													System.out
															.println("Image not found: "
																	+ urls[j]);
												}
												finally
												{
													if (in != null)
														try
														{
															in.close();
														}
														catch (Exception e)
														{
															Exception es = e;
															e.printStackTrace();
														}
												}
											}
										}
									}
									else
										if ("interval".equals(name))
										{
											try
											{
												interval = Integer
														.parseInt(r
																.getAttributeValue(i));
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}
								}
								// A later src attribute replaces the boxes built from an earlier
								// one.
								if (boxes != null)
								{
									IconCarousel carousel = new IconCarousel(
											boxes, interval);
									page.getContent().addChild(carousel);
								}
							}

							else
								if ("hr".equals(r.getTagName()))
								{
									Divider horizontalRule = new Divider(2);
									page.getContent().addChild(horizontalRule);
								}

								else
									if ("a".equals(r.getTagName()))
									{
										String href = null;
										Slot style = null;
										for (int i = 0; i < r
												.getAttributeCount(); i++)
										{
											String name = r.getAttributeName(i);
											String value = r
													.getAttributeValue(i);
											if ("href".equals(name))
											{
												href = value;
											}
											else
												if ("class".equals(name))
												{
													style = ((Slot) Midlet.instance
															.getStyleSheet()
															.getStyles().get(
																	value));
												}
										}
										// The label comes from the reader text, and href is stored
										// as user data (null when absent) for the shared listener
										// to read.
										ChoiceItem item;
										(item = page.createButton(r.getText(),
												style)).addListener(managed);

										item.setUserData(href);
									}
									else
										if ("input".equals(r.getTagName()))
										{
											String type = null;
											String onclick = null;
											String name = null;
											String value = null;
											// Set either by a literal "true" in any letter case,
											// or by running the attribute through processAction
											// and checking that its first result equals "true".
											boolean checked = false;
											for (int i = 0; i < r
													.getAttributeCount(); i++)
											{
												String attr = r
														.getAttributeName(i);
												String data = r
														.getAttributeValue(i);
												if ("type".equals(attr))
												{
													type = data;
												}
												else
													if ("onclick".equals(attr))
													{
														onclick = data;
													}
													else
														if ("name".equals(attr))
														{
															name = data;
														}
														else
															if ("value"
																	.equals(attr))
															{
																value = data;
															}
															else
																if ("checked"
																		.equals(attr))
																{
																	if (data.toLowerCase().equals("true"))
																	{
																		checked = true;
																	}
																	else
																	{
																		Object[] state = Midlet.instance
																				.processAction(data);
																		checked = "true"
																				.equals(state[0]);
																	}
																}
																else
																	if ("class"
																			.equals(attr))
																	{
																		Midlet.instance
																				.getStyleSheet()
																				.getStyles()
																				.get(data);
																	}
											}
											ScreenWrapper field = null;
											// Only text, checkbox and radio types build a field;
											// any other or missing type adds nothing to the page.
											if ("text".equals(type))
											{
												TextField input;
												(input = new TextField())
														.setText(value);
												// fill input keys here
												for (int i = 0; i < Midlet.instance.getLayouts().length; i++)
												{
													input.addKeyMap(Midlet.instance.getLayouts()[i]);
												}
												field = new ScreenWrapper(
														input, name);
												// When enableKeyboard returns true, commands are
												// shown and the page is invalidated so it redraws
												// with them.
												if (page.enableKeyboard())
												{
													page.setShowCommands(true);
													page.invalidate();
												}
											}
											else
												if ("checkbox".equals(type)
														|| "radio"
																.equals(type))
												{
													// Radio inputs get the shared group; checkboxes get
													// a null group and so toggle on their own.
													CheckBox button = new CheckBox(
															value,
															checked,
															"radio"
																	.equals(type) ? group
																	: null,
															2);
													field = new ScreenWrapper(
															button, name);
													field.getContent()
															.addListener(managed);
													button
															.setOnClick(
																	onclick);
												}
											if (field != null)
												page.getContent().addChild(
														field);
										}

										else
											if ("select".equals(r.getTagName()))
											{
												(select = new DropDownList()).addListener(managed);
												for (int i = 0; i < r.getAttributeCount(); i++)
												{
													String name = r
															.getAttributeName(i);
													String value = r
															.getAttributeValue(i);
													if ("onchange".equals(name))
														select.setOnChange(value);
												}
											}
											else
												if ("option".equals(r.getTagName()))
												{
													if (select != null)
													{
														// An option is added only when it has a value
														// attribute; selected without a value adds nothing.
														NamedValue option = null;
														boolean selected = false;
														for (int i = 0; i < r
																.getAttributeCount(); i++)
														{
															String name = r
																	.getAttributeName(i);
															String value = r
																	.getAttributeValue(i);
															if ("value"
																	.equals(name))
															{
																option = new NamedValue(
																		this,
																		r.getText(),
																		value);
															}
															else
																if ("selected"
																		.equals(name))
																{
																	Object[] state = Midlet.instance
																			.processAction(value);
																	selected = "true"
																			.equals(state[0]);
																}
														}
														if (option != null)
														{
															select
																	.addItem(option);
															// Selects the item just added, at index count minus
															// one, so a selected third option gives index 2; a
															// later selected option overrides an earlier one.
															if (selected)
																select
																		.setSelectedIndex(select
																				.getItemCount() - 1);
														}
													}

												}
												else
													if ("widget".equals(r.getTagName()))
													{
														for (int i = 0; i < r.getAttributeCount(); i++)
														{
															String name = r
																	.getAttributeName(i);
															String value = r
																	.getAttributeValue(i);

															Widget m;
															if ("command"
																	.equals(name)
																	&& (m = Midlet.instance
																			.prepareWidget(value)) != null)
															{
																// For a page result, its content children are moved
																// over one by one, always taking child 0; the loop
																// relies on each addChild taking the child out of p
																// so the count falls.
																if (m instanceof TransferScreen)
																{
																	ScrollPane p = (ScrollPane) ((TransferScreen) m)
																			.getContent();
																	while (p.getChildCount() > 0)
																	{
																		page.getContent()
																				.addChild(
																						p
																								.getChild(0));
																	}
																}
																else
																{
																	page.getContent().addChild(m);
																}
															}
														}

													}
						break;

					case XmlPullParser.END_TAG:
						// The dropdown is appended only here, after all its options, so it appears
						// in the page at the point where select closes.
						if ("select".equals(r.getTagName()))
						{
							if (select != null)
							{
								page.getContent().addChild(select);
								select = null;
							}
						}
						break;
					// end of input
					case XmlPullParser.END_DOCUMENT:
						done = true;
						break;
				}
			}
			while (!done);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return page;
	}
}
