SyntaxHighlighter.brushes['vb'] = 'vbnet';
