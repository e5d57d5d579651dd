SyntaxHighlighter.brushes['diff'] = 'diff';
